/*
 * A scope coroutine that shares the given continuation's context and returns false from
 * childCancelled, so a failing child does not cancel it, as in a supervisor scope.
 */
package unnamed;

import kotlin.coroutines.Continuation;
import kotlinx.coroutines.internal.ScopeCoroutine;

public final class NoCancelContinuation extends ScopeCoroutine {
    public NoCancelContinuation(Continuation continuation) {
        super(continuation.getContext(), continuation);
    }

    @Override
    public final boolean childCancelled(Throwable cause) {
        return false;
    }
}
