/*
 * Keeps a view clear of the navigation bar by setting its bottom margin to a fixed padding plus
 * the current navigation-bar inset.
 */
package unnamed

import android.view.View
import android.widget.FrameLayout
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat

class BottomInsetListener(
    private val bottomPadding: Int
) : OnApplyWindowInsetsListener {

    override fun onApplyWindowInsets(
        v: View,
        insets: WindowInsetsCompat
    ): WindowInsetsCompat {
        // Apply bottom padding + navigation bar inset
        val systemBarsInsets = insets.getInsets(
            WindowInsetsCompat.Type.navigationBars()
        )
        // The view must sit in a FrameLayout or this cast throws. For example, padding 16 and
        // inset 48 give a margin of 64.
        val params = v.layoutParams as FrameLayout.LayoutParams
        params.bottomMargin = bottomPadding + systemBarsInsets.bottom
        v.layoutParams = params
        return insets
    }
}
