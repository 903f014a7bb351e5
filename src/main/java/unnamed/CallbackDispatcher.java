/*
 * Hands a call outcome to a callback on the Handler's thread, choosing the success or the failure
 * runnable from the outcome's code.
 */
package unnamed;

import android.os.Handler;

public final class CallbackDispatcher {
    public final Handler handler;
    public final hv callback;

    public CallbackDispatcher(ResultCallbacks.Adapter callback, Handler handler) {
        this.callback = callback;
        this.handler = handler;
    }

    /**
     * Only posts the runnable: the callback runs later on the Handler's Looper, and a nonzero code
     * is passed on in place of the value.
     */
    public final void dispatch(CallResult.Outcome result) {
        // A zero code means success.
        if (result.code == 0) {
            this.handler.post(new CallbackSuccessRunnable(this.callback, result.value));
        } else {
            this.handler.post(new CallbackFailureRunnable(this.callback, result.code));
        }
    }
}
