package unnamed

class ContinuationCancelHandler(
    private val delegate: CallbackDelegate<*>
) : aw() {
    override fun l(cause: Throwable?) {
        val job = m()
        val cancellationException = job.f()
        // A reusable continuation may take the cancellation over instead of being cancelled now
        val reused = if (delegate.isReusable()) {
            val cont = delegate.continuation as DispatchedContinuation<*>
            var postponed: Boolean
            while (true) {
                val result = DispatchedContinuation.a_5.get(cont)
                if (result == hv.c) {
                    if (DispatchedContinuation.a_5.compareAndSet(cont, hv.c, cancellationException)) {
                        postponed = true
                        break
                    }
                } else if (result is Throwable) {
                    postponed = true
                    break
                } else if (DispatchedContinuation.a_5.compareAndSet(cont, result, null)) {
                    postponed = false
                    break
                }
            }
            postponed
        } else {
            false
        }
        if (!reused) {
            delegate.cancelWith(cancellationException)
            if (!delegate.isReusable()) {
                delegate.dispose()
            }
        }
    }
}
