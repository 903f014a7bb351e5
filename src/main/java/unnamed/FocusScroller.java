/*
 * Scrolls the login scroll view just far enough to show the focused view. It turns the view's own
 * bounds into the scroll view's coordinates and asks the scroll view to bring that rectangle on
 * screen.
 */
package unnamed;

import android.graphics.Rect;
import android.view.View;
import android.widget.ScrollView;

import com.melvonor.ui.LoginActivity;

/**
 * Posted when the keyboard opens: scrolls the login form so the focused field stays in view.
 */
public final class FocusScroller implements Runnable {
    public final LoginActivity activity;
    public final ScrollView scrollView;
    public final View focused;
    public final int kind;

    public FocusScroller(LoginActivity activity, ScrollView scrollView, View focused, int kind) {
        this.activity = activity;
        this.scrollView = scrollView;
        this.focused = focused;
        this.kind = kind;
    }

    @Override
    public final void run() {
        Rect rect = new Rect();
        focused.getDrawingRect(rect);
        scrollView.offsetDescendantRectToMyCoords(focused, rect);
        // Passing true asks for an immediate jump rather than an animated scroll.
        scrollView.requestChildRectangleOnScreen(focused, rect, true);
    }
}
