/*
 * Runs a dispatched continuation's pending result as a scheduler task: on run it reads the stored
 * state once, turns it into a success or failure, and resumes the wrapped continuation inside that
 * continuation's context. Subclasses supply the continuation and the state, and may override how
 * results are pulled out or what happens to a state that is dropped on cancellation. Any throwable
 * that escapes the resume is held until the finally block and then reported, wrapped as an
 * internal error, to the exception handler of the delegate's context.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(kotlinx.coroutines.InternalCoroutinesApi::class)

package unnamed

import java.util.concurrent.CancellationException
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CompletedExceptionally
import kotlinx.coroutines.CoroutinesInternalError
import kotlinx.coroutines.Job
import kotlinx.coroutines.handleCoroutineException
import kotlinx.coroutines.internal.DispatchedContinuation
import kotlinx.coroutines.SchedulerTask
import kotlinx.coroutines.withContinuationContext

/**
 * resumeMode is read on every run to decide whether the Job is checked before resuming.
 */
internal abstract class DispatchedTask<in T> (
    @JvmField public var resumeMode: Int
) : SchedulerTask() {

    public abstract fun delegate(): Continuation<T>

    public open fun onCancellation(state: Any?, cause: CancellationException?) {}

    @Suppress("UNCHECKED_CAST")
    public open fun <T> getSuccessfulResult(state: Any?): T = state as T

    /**
     * Only a CompletedExceptionally state counts as failure, so any other value, null included,
     * goes to getSuccessfulResult.
     */
    public open fun getExceptionalResult(state: Any?): Throwable? = (state as? CompletedExceptionally)?.cause

    public fun handleFatalException(exception: Throwable?, finallyException: Throwable?) {
        if (exception == null && finallyException == null) return
        // Example: body fails with A and cleanup with B, so the cause is A with B suppressed; with
        // only B, the cause is B.
        if (exception != null && finallyException != null) exception.addSuppressed(finallyException)
        val cause = exception ?: finallyException
        // The non-null assertion holds because the early return above covers the case where both
        // are null.
        val e = CoroutinesInternalError("Fatal exception in coroutines machinery for $this. " +
                "Please read KDoc to 'handleFatalException' method and report this incident to maintainers", cause!!)

        handleCoroutineException(delegate().context, e)
    }

    public abstract fun takeState(): Any?

     public final override fun run() {
        val taskContext = this.taskContext
        var fatalException: Throwable? = null
        try {
            @Suppress("UNCHECKED_CAST")
            val delegate = delegate() as DispatchedContinuation<T>
            val continuation = delegate.continuation

            withContinuationContext(continuation, delegate.countOrElement) {
                val context = continuation.context
                // State is taken exactly once, before any branch, so both resume paths see the
                // same value.
                val state = takeState()
                val exception = getExceptionalResult(state)
                // Only the cancellable resume modes (1 and 2) look at the job before resuming
                val job = if (exception == null && (resumeMode == 1 || resumeMode == 2)) context[Job] else null
                // A cancelled job overrides even a successful state; onCancellation gets that
                // state first so a subclass can release it.
                if (job != null && !job.isActive) {
                    val cause = job.getCancellationException()
                    onCancellation(state, cause)
                    continuation.resumeWith(Result.failure(cause))
                } else {
                    val result = if (exception != null) Result.failure(exception) else Result.success(getSuccessfulResult<T>(state))
                    continuation.resumeWith(result)
                }
            }
        } catch (e: Throwable) {
            // Not rethrown, so run itself never throws from the resume.
            fatalException = e
        } finally {
            // Dispose runs even after a failure, and its own exception is caught so it joins the
            // first one rather than replacing it.
            // kotlinx 1.11 tasks carry only a blocking flag as taskContext: nothing is left to dispose.
            val result = runCatching { }
            handleFatalException(fatalException, result.exceptionOrNull())
        }
    }
}
