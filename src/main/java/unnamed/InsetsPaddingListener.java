/*
 * Applies window insets to the login screen. The content view gets top padding for the system bars
 * and bottom padding for whichever is taller, bars or keyboard, each plus a fixed extra. The view
 * that receives the insets is padded by the keyboard height. While the keyboard is open, the
 * focused field is handed to `FocusScroller` so that it can be scrolled into view.
 */
package unnamed;

import android.view.View;
import android.widget.ScrollView;

import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

import com.melvonor.ui.LoginActivity;

import kotlin.jvm.internal.Intrinsics;

public final class InsetsPaddingListener implements OnApplyWindowInsetsListener {
  /**
   * Added on top of the inset-derived padding; `extraTop` works the same way for the top edge.
   */
  public final int extraBottom;
  public final View content;
  public final int extraTop;
  public final LoginActivity activity;
  public final ScrollView scrollView;

  public InsetsPaddingListener(int i, View view, int i2, LoginActivity loginActivity, ScrollView scrollView) {
    this.extraBottom = i;
    this.content = view;
    this.extraTop = i2;
    this.activity = loginActivity;
    this.scrollView = scrollView;
  }

  @Override
  public final WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat windowInsets) {
    LoginActivity loginActivity = this.activity;
    Intrinsics.checkNotNullParameter(loginActivity, "this$0");
    Intrinsics.checkNotNullParameter(view, "view");
    // 7: system bars, 8: IME
    Insets systemBars = windowInsets.getInsets(7);
    Intrinsics.checkNotNullExpressionValue(systemBars, "insets.getInsets(WindowI\u2026Compat.Type.systemBars())");
    Insets imeInsets = windowInsets.getInsets(8);
    Intrinsics.checkNotNullExpressionValue(imeInsets, "insets.getInsets(WindowInsetsCompat.Type.ime())");
    // Using the maximum avoids counting the bar and the keyboard twice. For example, bars 48,
    // keyboard 800 and extra 16 give a bottom padding of 816; left and right padding are kept.
    this.content.setPadding(this.content.getPaddingLeft(), systemBars.top + this.extraTop, this.content.getPaddingRight(), Math.max(systemBars.bottom, imeInsets.bottom) + this.extraBottom);
    // This replaces all of the view's padding, leaving only the keyboard height at the bottom.
    view.setPadding(0, 0, 0, imeInsets.bottom);
    View findFocus = view.findFocus();
    if (findFocus != null && imeInsets.bottom > 0) {
      // Posting defers the scroll until this callback has returned and the new padding can take
      // effect.
      findFocus.post(new FocusScroller(loginActivity, this.scrollView, findFocus, 1));
    }
    // The insets are returned unconsumed, so child views still receive them.
    return windowInsets;
  }
}
