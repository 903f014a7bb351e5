package unnamed;

import android.view.View;

import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

import com.melvonor.ui.SignupActivity;

/**
 * Pads the sign-up form for the system bars and the keyboard, plus extraPadding on both ends.
 */
public final class WindowInsetsListener implements OnApplyWindowInsetsListener {
    public final int extraPadding;
    public final SignupActivity activity;

    public WindowInsetsListener(int extraPadding, SignupActivity activity) {
        this.extraPadding = extraPadding;
        this.activity = activity;
    }

    @Override
    public final WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat windowInsets) {
        Insets systemBars = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars());
        Insets ime = windowInsets.getInsets(WindowInsetsCompat.Type.ime());
        View content = activity.signupContent;
        // The bottom takes the larger of the system bar and keyboard insets, because the open
        // keyboard covers the bar. For example, bar 48, keyboard 300 and extraPadding 16 give a
        // bottom padding of 316. Left and right padding are kept as they are.
        content.setPadding(content.getPaddingLeft(), systemBars.top + extraPadding, content.getPaddingRight(),
                Math.max(systemBars.bottom, ime.bottom) + extraPadding);
        // The insets are returned unchanged, so views further down still receive them.
        return windowInsets;
    }
}
