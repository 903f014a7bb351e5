package unnamed

import android.content.Context
import androidx.appcompat.app.AppCompatActivity

/**
 * Base of every screen: shows it in the saved app language and declares the hooks that the screens
 * override.
 */
open class BaseActivity : AppCompatActivity() {

    override fun attachBaseContext(newBase: Context) {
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
}
