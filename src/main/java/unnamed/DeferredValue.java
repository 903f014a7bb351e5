/*
 * A coroutine that is also a Deferred. await, onAwait and getCompleted hand off to the JobSupport
 * internals, while getValue reads the job state directly and either returns the result or throws.
 */
package unnamed;

import kotlin.coroutines.Continuation;
import kotlinx.coroutines.AbstractCoroutine;
import kotlinx.coroutines.CompletedExceptionally;
import kotlinx.coroutines.Deferred;
import kotlinx.coroutines.Incomplete;
import kotlinx.coroutines.JobSupportKt;
import kotlinx.coroutines.selects.SelectClause1;

public class DeferredValue<T> extends AbstractCoroutine<T> implements ValueHolder<T>, Deferred<T> {

    public DeferredValue(ContextElement parent, boolean active) {
        // The middle true links this job to the parent's job during construction; active false
        // leaves it unstarted.
        super(parent, true, active);
    }

    /**
     * The cast to an unchecked type parameter lets any Throwable, checked or not, be thrown
     * without a throws clause.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable th) throws T {
        throw (T) th;
    }

    @Override
    public final T getValue() {
        // Every throwable, including the IllegalStateException below, passes through rethrow
        // unchanged.
        try {
            Object state = getState$kotlinx_coroutines_core();
            if (!(state instanceof Incomplete)) {
                if (state instanceof CompletedExceptionally) {
                    // A failed or cancelled job throws its stored cause instead of returning.
                    throw ((CompletedExceptionally) state).cause;
                }
                return (T) JobSupportKt.unboxState(state);
            }
            throw new IllegalStateException("This job has not completed yet".toString());
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    @Override
    public final T getCompleted() {
        return (T) getCompletedInternal$kotlinx_coroutines_core();
    }

    @Override
    public final Object await(Continuation<? super T> continuation) {
        return awaitInternal((Continuation<Object>) continuation);
    }

    @Override
    public final SelectClause1<T> getOnAwait() {
        return (SelectClause1<T>) getOnAwaitInternal();
    }
}
