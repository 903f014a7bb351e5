package unnamed;

/**
 * A function reference to CallbackOwner.updateEnabledCallbacks that takes no arguments.
 */
public class UpdateEnabledCallbacksReference extends FunctionReference implements ArityAware, KFunction {
    public final int arity = 0;
    public final int flags = 0;

    public UpdateEnabledCallbacksReference(CallbackOwner owner) {
        super(owner, CallbackOwner.class, "updateEnabledCallbacks", "updateEnabledCallbacks()V", false);
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        } else {
            if (obj instanceof UpdateEnabledCallbacksReference) {
                UpdateEnabledCallbacksReference fu = (UpdateEnabledCallbacksReference) obj;
                // Two references are equal only if their name, signature, flags, arity, receiver
                // and bound receiver all match.
                return this.name.equals(fu.name)
                        && this.signature.equals(fu.signature)
                        && this.flags == fu.flags
                        && this.arity == fu.arity
                        && Intrinsics.areEqual(this.receiver, fu.receiver)
                        && Intrinsics.areEqual(this.getBoundReceiver(), fu.getBoundReceiver());
            } else if (obj instanceof KFunction) {
                KCallable reflected = this.reflected;
                if (reflected == null) {
                    // The reflected form is computed lazily and cached. Because compute returns
                    // this, the comparison falls to the other KFunction's equals.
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
        Reflection.factory.getClass();
        return this;
    }

    @Override
    public final int getArity() {
        return this.arity;
    }

    @Override
    public final int hashCode() {
        int result;
        // A null bound receiver contributes 0 to the hash.
        result = this.getBoundReceiver() == null ? 0 : (this.getBoundReceiver().hashCode() * 31);
        int combined = HashCombineKt.combine(this.name, result, 31);
        return this.signature.hashCode() + combined;
    }

    @Override
    public final String toString() {
        KCallable reflected = this.reflected;
        if (reflected == null) {
            this.compute();
            this.reflected = this;
            reflected = this;
        }

        if (reflected != this) {
            return reflected.toString();
        } else {
            String name = this.name;
            // "<init>" is the JVM name for constructors, so it gets its own wording.
            return "<init>".equals(name)
                    ? "constructor (Kotlin reflection is not available)"
                    : EditTextHelper.concat("function ", name, " (Kotlin reflection is not available)");
        }
    }
}
