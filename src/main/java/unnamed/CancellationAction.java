package unnamed;

import java.util.concurrent.Future;

/**
 * Kind 0 treats payload as a Future. Every other kind treats it as an hj.
 */
public final class CancellationAction extends xa {

    public final int kind;
    public final Object payload;

    @Override
    public final void a(Throwable cause) {
        int kind = this.kind;
        Object payload = this.payload;
        switch (kind) {
            case 0 -> {
                // The future is cancelled only for a non-null cause, and a running task is not
                // interrupted.
                if (cause != null) {
                    ((Future<?>) payload).cancel(false);
                }
            }

            default -> ((hj) payload).e();
        }
    }

    @Override
    public final Object b(Object o) {
        // Both branches run a with the argument cast to Throwable and return om0.a.
        switch (kind) {
            case 0:
                a((Throwable) o);
                return om0.a;
            default:
                a((Throwable) o);
                return om0.a;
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
                return "DisposeOnCancel[" + (hj) payload + "]";
            }
        }
    }

    /**
     * payload must match kind, or the casts in a and toString throw ClassCastException.
     */
    public CancellationAction(Comparable future, int kind) {
        this.kind = kind;
        this.payload = future;
    }
}
