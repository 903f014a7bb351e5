/*
 * A coroutine cancel handler with two modes chosen by kind. In mode 0 it cancels a Future without
 * interrupting it, and only when invoked with a non-null cause. Any other mode disposes a
 * DisposableHandle whatever the cause. invoke and b both route to a, and toString names the mode
 * with its payload.
 */
package unnamed;

import kotlin.Unit;
import kotlinx.coroutines.CancelHandler;
import kotlinx.coroutines.DisposableHandle;
import java.util.concurrent.Future;

public final class CancellationAction implements CancelHandler {

    public final int kind;
    public final Object payload;

    @Override
    public final void invoke(Throwable cause) {
        a(cause);
    }

    public final void a(Throwable cause) {
        int kind = this.kind;
        Object payload = this.payload;
        switch (kind) {
            case 0 -> {
                // A null cause leaves the future alone, and the false argument lets a running task
                // finish without interruption.
                if (cause != null) {
                    ((Future<?>) payload).cancel(false);
                }
            }

            default -> ((DisposableHandle) payload).dispose();
        }
    }

    /**
     * Function-style entry that runs a and returns Unit; both branches do the same thing.
     */
    public final Object b(Object o) {
        switch (kind) {
            case 0:
                a((Throwable) o);
                return Unit.INSTANCE;
            default:
                a((Throwable) o);
                return Unit.INSTANCE;
        }
    }

    @Override
    public final String toString() {
        int kind = this.kind;
        Object payload = this.payload;
        switch (kind) {
            case 0 -> {
                return "CancelFutureOnCancel[" + (Future) payload + "]";
            }
            default -> {
                return "DisposeOnCancel[" + (DisposableHandle) payload + "]";
            }
        }
    }

    /**
     * The payload must match the mode, a Future for 0 and a DisposableHandle otherwise, or the
     * casts in a and toString throw ClassCastException.
     */
    public CancellationAction(Comparable future, int kind) {
        this.kind = kind;
        this.payload = future;
    }
}
