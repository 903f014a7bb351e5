/*
 * Applies system-bar insets to a drawer-based screen: the status-bar top inset sets the spacer
 * view's height, and the navigation-bar bottom inset is added as bottom padding to both the bottom
 * navigation container and the list. On every pass the toolbar is looked up under the root, and
 * its padding and height are reset to fixed values. The insets are returned unconsumed, so other
 * listeners still receive them.
 */
package unnamed

import android.view.View
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.RecyclerView
import com.melvonor.R

class ContentInsetsListener(
    private val statusBarSpacer: View,
    root: DrawerLayout,
    private val bottomNavContainer: View,
    private val bottomSpacing: Int,
    contentBottomPaddingView: RecyclerView,
    private val contentBottomPadding: Int,
    private val toolbarHeight: Int
) : OnApplyWindowInsetsListener {

    private val root: View = root
    private val contentBottomPaddingView: View = contentBottomPaddingView

    override fun onApplyWindowInsets(view: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        val statusBarInsets = insets.getInsets(WindowInsetsCompat.Type.statusBars())
        val navBarInsets = insets.getInsets(WindowInsetsCompat.Type.navigationBars())
        statusBarSpacer.layoutParams = statusBarSpacer.layoutParams.apply {
            // A negative top inset is clamped to 0 so the spacer never gets a negative height.
            height = if (statusBarInsets.top < 0) 0 else statusBarInsets.top
        }
        val toolbar = root.findViewById<View>(R.id.toolbar)
        toolbar?.setPadding(0, 0, 0, 0)
        toolbar?.let { it.layoutParams = it.layoutParams.apply { height = toolbarHeight } }
        bottomNavContainer.setPaddingRelative(
            bottomNavContainer.paddingStart,
            bottomNavContainer.paddingTop,
            bottomNavContainer.paddingEnd,
            navBarInsets.bottom + bottomSpacing
        )
        // Padding is rebuilt from constructor values on each call, so it never accumulates: with
        // contentBottomPadding 16, bottomSpacing 8 and a 48 px inset the result is 16+8+48+8 = 80.
        contentBottomPaddingView.setPaddingRelative(
            contentBottomPaddingView.paddingStart,
            contentBottomPaddingView.paddingTop,
            contentBottomPaddingView.paddingEnd,
            contentBottomPadding + bottomSpacing + navBarInsets.bottom + bottomSpacing
        )
        return insets
    }
}
