/*
 * Kotlin property reference bound to a receiver; its value is the receiver's simple class name,
 * and it serves as its own reflected form.
 */
package unnamed;

import kotlin.jvm.internal.PropertyReference0;
import kotlin.reflect.KCallable;

public class WrappedObject extends PropertyReference0 {
    public WrappedObject(Object wrapped) {
        super(wrapped);
    }

    @Override
    public final KCallable computeReflected() {
        return this;
    }

    @Override
    public final Object get() {
        return this.receiver.getClass().getSimpleName();
    }
}
