package unnamed;

import java.util.ArrayList;
import java.util.concurrent.Executor;

public final class PendingCallbacks {

    public final Executor executor;

    public final CertificateCleanable<Unit> callback;

    public final Object lock;

    public final ArrayList callbacks;

    public boolean done;

    public PendingCallbacks(ExecutorOwner.InnerExecutor executor, ReportCallback callback) {
        this.executor = executor;
        this.callback = callback;
        this.lock = new Object();
        this.callbacks = new ArrayList();
    }

    /**
     * Marks the instance done under the lock, then cleans and drops every registered callback, so
     * none remain after a cancel.
     */
    public final void cancel() {
        synchronized (this.lock) {
            this.done = true;

            for (CertificateCleanable callback : (ArrayList<CertificateCleanable>) this.callbacks) {
                callback.clean();
            }

            this.callbacks.clear();
            Unit unit = Unit.INSTANCE;
        }
    }
}
