/*
 * Cancels a cancellable continuation when the job it is attached to starts cancelling. If the
 * continuation is reusable and its dispatched delegate accepts postponing, the cancellation is
 * postponed instead.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS", "EXPOSED_PARAMETER_TYPE")
@file:OptIn(kotlinx.coroutines.InternalCoroutinesApi::class)

package unnamed

import kotlinx.coroutines.CancellableContinuationImpl
import kotlinx.coroutines.JobNode
import kotlinx.coroutines.internal.DispatchedContinuation
import kotlinx.coroutines.internal.REUSABLE_CLAIMED
import kotlinx.coroutines.isReusableMode

// CancellableContinuationImpl.isReusable() is private in kotlinx 1.11; same check, on its internal members
private fun CancellableContinuationImpl<*>.isReusable(): Boolean =
    resumeMode.isReusableMode && (delegate as DispatchedContinuation<*>).isReusable()

class ContinuationCancelHandler(
    private val delegate: CancellableContinuationImpl<*>
) : JobNode() {
    // Returning true makes the handler run as soon as the job enters the cancelling state, not
    // only after it completes.
    override val onCancelling: Boolean get() = true

    override fun invoke(cause: Throwable?) {
        val job = this.job
        // The job's own cancellation exception is used both for postponing and for cancelling,
        // rather than the cause passed in.
        val cancellationException = job.getCancellationException()
        // A reusable continuation may take the cancellation over instead of being cancelled now
        val reused = if (delegate.isReusable()) {
            val cont = delegate.delegate as DispatchedContinuation<*>
            var postponed: Boolean
            while (true) {
                val result: Any? = if (cont.postponeCancellation(cancellationException)) cancellationException else null
                if (result === REUSABLE_CLAIMED) {
                    if (cont.postponeCancellation(cancellationException)) {
                        postponed = true
                        break
                    }
                } else if (result is Throwable) {
                    postponed = true
                    break
                } else {
                    postponed = false
                    break
                }
            }
            postponed
        } else {
            false
        }
        // When nothing was postponed, the continuation is cancelled. It is detached from the job
        // only when it is not reusable, so a reusable one stays attached.
        if (!reused) {
            delegate.cancel(cancellationException)
            if (!delegate.isReusable()) {
                delegate.detachChild()
            }
        }
    }
}
