package unnamed

import androidx.appcompat.widget.Toolbar
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.drawerlayout.widget.DrawerLayout
import com.google.android.material.bottomnavigation.BottomNavigationView

/**
 * Lets a drawer page draw under the system bars: the status bar spacer takes the status bar's
 * height (the toolbar stays below it) and the bottom navigation is padded above the navigation bar.
 */
fun BaseActivity.applyEdgeToEdgeInsets(drawerLayout: DrawerLayout, toolbar: Toolbar, bottomNavigation: BottomNavigationView) {
    ViewCompat.setOnApplyWindowInsetsListener(drawerLayout) { _, insets ->
        val bars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
        ViewInsetUtils.findStatusBarSpacer(drawerLayout)?.let { it.layoutParams = it.layoutParams.apply { height = bars.top } }
        bottomNavigation.setPadding(bottomNavigation.paddingLeft, bottomNavigation.paddingTop, bottomNavigation.paddingRight, bars.bottom)
        insets
    }
    ViewCompat.requestApplyInsets(toolbar)
}
