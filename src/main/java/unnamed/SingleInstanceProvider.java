/*
 * Wraps a Provider so the factory's result is computed once and then reused, using double-checked
 * locking on volatile fields. Calls after the first return the cached object without taking the
 * lock.
 */
package unnamed;

import com.google.android.datatransport.runtime.dagger.internal.Provider;

public final class SingleInstanceProvider<T> implements Provider<T> {
    /**
     * A sentinel distinct from every real result, so even a factory that returns null is cached as
     * done.
     */
    public static final Object UNINITIALIZED = new Object();
    public volatile Object instance = UNINITIALIZED;
    public volatile Provider<T> factory;

    public SingleInstanceProvider(Provider delegate) {
        super();
        this.factory = delegate;
    }

    @Override
    public T get() {
        Object result = instance;
        if (result == UNINITIALIZED) {
            synchronized (this) {
                result = instance;
                if (result == UNINITIALIZED) {
                    // A reentrant call from the factory on the same thread can set instance first;
                    // the check below accepts that only when both results are the same object.
                    result = factory.get();

                    Object currentInstance = instance;
                    boolean alreadyInitialized = (currentInstance != UNINITIALIZED);

                    if (alreadyInitialized && currentInstance != result) {
                        throw new IllegalStateException("Scoped provider was invoked recursively returning "
                                + "different results: " + currentInstance + " & " + result + ". "
                                + "This is likely due to a circular dependency.");
                    }

                    instance = result;
                    // Dropping the factory lets it be collected, since it is never called again.
                    factory = null;
                }
            }
        }
        //noinspection unchecked
        return (T) result;
    }

    public static Provider wrap(Provider delegate) {
        // Avoids wrapping an already caching provider a second time.
        if ((Object) delegate instanceof SingleInstanceProvider) {
            return delegate;
        }
        return new SingleInstanceProvider<>(delegate);
    }

}
