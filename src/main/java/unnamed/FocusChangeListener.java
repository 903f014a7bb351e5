package unnamed;

import android.view.View;

import com.melvonor.ui.SignupActivity;

/**
 * Focus listener of the sign-up fields: a field that gains focus is scrolled into view.
 */
public final class FocusChangeListener implements View.OnFocusChangeListener {
    public final SignupActivity activity;
    public final int kind;

    public FocusChangeListener(SignupActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        // Losing focus does nothing. Only a field that gains focus scrolls the sign-up form.
        if (hasFocus) {
            // Posted so the scroll runs after the keyboard has resized the window.
            view.post(() -> activity.scrollToView(activity.signupScroll, view));
        }
    }
}
