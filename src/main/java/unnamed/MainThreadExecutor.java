/*
 * Executor that posts each runnable to a Handler on the main looper. Tasks therefore run later on
 * the main thread in posting order, even when execute is called from the main thread.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

public final class MainThreadExecutor implements Executor {
    public final Handler handler;
    public final int mode = 1;

    public MainThreadExecutor() {
        this.handler = new Handler(Looper.getMainLooper());
    }

    @Override
    public final void execute(Runnable runnable) {
        // mode is always 1, and both switch branches post the same way.
        int i = this.mode;
        Handler handler = this.handler;
        switch (i) {
            case 0:
                handler.post(runnable);
                return;
            default:
                handler.post(runnable);
                return;
        }
    }
}
