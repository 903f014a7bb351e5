/*
 * Adapts a compat unhandled-key listener to the platform interface, passing the view and event
 * through and returning its result, where true marks the event as consumed.
 */
package unnamed;

import androidx.core.view.ViewCompat;

import android.view.KeyEvent;
import android.view.View;

public final class ViewKeyListener implements View.OnUnhandledKeyEventListener {
    public final ViewCompat.OnUnhandledKeyEventListenerCompat handler;

    public ViewKeyListener(ViewCompat.OnUnhandledKeyEventListenerCompat handler) {
        this.handler = handler;
    }

    @Override
    public final boolean onUnhandledKeyEvent(View view, KeyEvent event) {
        return this.handler.onUnhandledKeyEvent(view, event);
    }
}
