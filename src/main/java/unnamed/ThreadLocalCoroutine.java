/*
 * Wraps a continuation so that thread context is handled around each resume. When the
 * continuation's context has no TaskDispatcher interceptor, the constructor saves a context/value
 * pair in a per-thread holder. afterResume first restores and clears that pair, then updates
 * thread context for the delegate's context. After resuming the delegate, it restores that context
 * unless a found completion reports its state as already cleared.
 */
package unnamed;

public final class ThreadLocalCoroutine<T>
extends BaseScopeCoroutine<T> {
    public final ThreadLocal<ValuePair<ExecutionContext, Object>> contextHolder = new ThreadLocal<>();
    /**
     * Set by storeThreadLocal and never cleared in this class; tells afterResume and
     * isStateRestorable that a saved pair may exist.
     */
    private volatile boolean threadLocalIsSet;

    public ThreadLocalCoroutine(Resumable continuation, ExecutionContext context) {
        // Adds UndispatchedFlag to the context only when it is absent, so the key appears once.
        super(continuation, context.get(UndispatchedFlag.INSTANCE) == null ? context.plus(UndispatchedFlag.INSTANCE) : context);
        // Without a dispatcher the thread context is captured here and restored after resuming
        if (!(continuation.context().get(DispatchInterceptor.Key.INSTANCE) instanceof TaskDispatcher)) {
            Object oldValue = ThreadContextUtils.update(context, null);
            ThreadContextUtils.restore(context, oldValue);
            this.storeThreadLocal(context, oldValue);
        }
    }

    public final boolean isStateRestorable() {
        // True only when a pair was stored but this thread's holder is now empty; the holder is
        // cleared in every case.
        boolean cleared = this.threadLocalIsSet && this.contextHolder.get() == null;
        this.contextHolder.remove();
        return !cleared;
    }

    @Override
    public final void afterResume(Object state) {
        if (this.threadLocalIsSet) {
            ValuePair pair = this.contextHolder.get();
            if (pair != null) {
                ThreadContextUtils.restore((ExecutionContext) pair.first, pair.second);
            }
            this.contextHolder.remove();
        }
        Object result = CompletionStates.unwrap(state);
        Resumable<T> continuation = this.delegate;
        ExecutionContext context = continuation.context();
        ThreadLocalCoroutine completion = null;
        Object oldValue = ThreadContextUtils.update(context, null);
        // A completion is searched for only when update reported thread elements, so a context
        // without them skips the lookup.
        if (oldValue != ThreadContextUtils.NO_THREAD_ELEMENTS) {
            completion = UndispatchedSupport.findCompletion(continuation, context, oldValue);
        }
        try {
            this.delegate.resume(result);
        }
        finally {
            // Runs even if resume throws, so the thread context is put back unless the completion
            // has already cleared its state on this thread.
            if (completion == null || completion.isStateRestorable()) {
                ThreadContextUtils.restore(context, oldValue);
            }
        }
    }

    public final void storeThreadLocal(ExecutionContext context, Object value) {
        this.threadLocalIsSet = true;
        this.contextHolder.set(new ValuePair<>(context, value));
    }
}
