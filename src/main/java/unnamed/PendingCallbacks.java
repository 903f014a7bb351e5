/*
 * Collects callbacks under a private lock. On cancel it marks itself done, then runs every queued
 * callback and discards it, all while holding that lock, so other threads using the lock cannot
 * change the list mid-run.
 */
package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import java.util.ArrayList;
import java.util.concurrent.Executor;

public final class PendingCallbacks {

    public final Executor executor;

    public final Function0<Unit> callback;

    public final Object lock;

    public final ArrayList callbacks;

    public boolean done;

    public PendingCallbacks(Executor executor, Function0<Unit> callback) {
        this.executor = executor;
        this.callback = callback;
        this.lock = new Object();
        this.callbacks = new ArrayList();
    }

    public final void cancel() {
        synchronized (this.lock) {
            this.done = true;

            for (Function0 callback : (ArrayList<Function0>) this.callbacks) {
                callback.invoke();
            }

            // Clearing after the loop means a second cancel runs nothing, while done stays true.
            this.callbacks.clear();
            Unit unit = Unit.INSTANCE;
        }
    }
}
