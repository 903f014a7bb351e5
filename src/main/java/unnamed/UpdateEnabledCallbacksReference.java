/*
 * A Kotlin function-reference object bound to an OnBackPressedDispatcher, naming its no-argument
 * updateEnabledCallbacks method. Two such references are equal when name, signature, flags, arity
 * and receivers match. Against other KFunction values, equality is handed to the other object
 * after the reflected form is resolved, which here ends up being this object. The hash mixes bound
 * receiver, name and signature, and toString gives a plain description when no separate reflected
 * form exists.
 */
package unnamed;

import androidx.activity.OnBackPressedDispatcher;

import kotlin.jvm.internal.FunctionBase;
import kotlin.jvm.internal.FunctionReference;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KCallable;
import kotlin.reflect.KFunction;

public class UpdateEnabledCallbacksReference extends FunctionReference implements FunctionBase, KFunction {
    public final int arity = 0;
    public final int flags = 0;
    public KCallable reflected;

    public UpdateEnabledCallbacksReference(OnBackPressedDispatcher owner) {
        // Passes arity 0, the bound receiver, the declaring class, the method name and its JVM
        // descriptor, with 0 as flags.
        super(0, owner, OnBackPressedDispatcher.class, "updateEnabledCallbacks", "updateEnabledCallbacks()V", 0);
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        } else {
            if (obj instanceof UpdateEnabledCallbacksReference) {
                UpdateEnabledCallbacksReference fu = (UpdateEnabledCallbacksReference) obj;
                return this.getName().equals(fu.getName())
                        && this.getSignature().equals(fu.getSignature())
                        && this.flags == fu.flags
                        && this.arity == fu.arity
                        && Intrinsics.areEqual(this.receiver, fu.receiver)
                        && Intrinsics.areEqual(this.getBoundReceiver(), fu.getBoundReceiver());
            } else if (obj instanceof KFunction) {
                // The reflected form is resolved lazily and cached; compute only registers this
                // reference with Reflection, so the cache holds this object.
                KCallable reflected = this.reflected;
                if (reflected == null) {
                    this.compute();
                    this.reflected = this;
                    reflected = this;
                }

                return obj.equals(reflected);
            } else {
                return false;
            }
        }
    }

    @Override
    public final KCallable compute() {
        Reflection.function(this);
        return this;
    }

    @Override
    public final int getArity() {
        return this.arity;
    }

    @Override
    public final int hashCode() {
        int result;
        // With no bound receiver, result is 0 and the hash reduces to name.hashCode() times 31
        // plus signature.hashCode().
        result = this.getBoundReceiver() == null ? 0 : (this.getBoundReceiver().hashCode() * 31);
        int combined = (result + this.getName().hashCode()) * 31;
        return this.getSignature().hashCode() + combined;
    }

    @Override
    public final String toString() {
        KCallable reflected = this.reflected;
        if (reflected == null) {
            this.compute();
            this.reflected = this;
            reflected = this;
        }

        // While the cache holds this object, the fallback description is returned, naming the
        // method as "function updateEnabledCallbacks".
        if (reflected != this) {
            return reflected.toString();
        } else {
            String name = this.getName();
            return "<init>".equals(name)
                    ? "constructor (Kotlin reflection is not available)"
                    : "function " + name + " (Kotlin reflection is not available)";
        }
    }
}
