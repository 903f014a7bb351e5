package unnamed

import android.content.Context
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.drawerlayout.widget.DrawerLayout
import com.google.android.material.bottomnavigation.BottomNavigationView

/**
 * Base of every screen: shows it in the saved app language and declares the hooks that the screens
 * override.
 */
open class BaseActivity : AppCompatActivity() {

    override fun attachBaseContext(newBase: Context) {
        // The context is wrapped before super, so every resource lookup on the screen, strings
        // included, uses the saved language.
        super.attachBaseContext(LocaleHelper.applyLocale(newBase))
    }

    open fun usesDefaultInsets(): Boolean = true

    open fun handlesOwnSystemBars(): Boolean = false

    open fun usesDefaultSystemBars(): Boolean = true

    open fun setupToolbar() {}

    open fun usesCustomInsets(): Boolean = false

    open fun setupStatusBar() {}

    open fun onLanguageHook() {}

    open fun isValidScreen(): Boolean = true

    open fun onBackPressedHook() {}

    open fun onLoadTimeout() {}

    /**
     * Lets a drawer page draw under the system bars: the status bar spacer takes the status bar's
     * height (the toolbar stays below it) and the bottom navigation is padded above the navigation bar.
     */
    fun applyEdgeToEdgeInsets(drawerLayout: DrawerLayout, toolbar: Toolbar, bottomNavigation: BottomNavigationView) {
        // The insets are returned unconsumed, so child views still receive them.
        ViewCompat.setOnApplyWindowInsetsListener(drawerLayout) { _, insets ->
            val bars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            // If no status bar spacer is found, only the bottom padding is applied.
            ViewInsetUtils.findStatusBarSpacer(drawerLayout)?.let { it.layoutParams = it.layoutParams.apply { height = bars.top } }
            // Left, top and right padding are kept. Only the bottom follows the navigation bar
            // height.
            bottomNavigation.setPadding(bottomNavigation.paddingLeft, bottomNavigation.paddingTop, bottomNavigation.paddingRight, bars.bottom)
            insets
        }
        // Requests a new inset pass so the listener runs even if insets were dispatched before it
        // was set.
        ViewCompat.requestApplyInsets(toolbar)
    }
}
