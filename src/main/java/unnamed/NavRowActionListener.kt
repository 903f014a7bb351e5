package unnamed

import android.view.View
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import com.melvonor.R

/**
 * A drawer row: closes the drawer, then hands the row's destination to the screen's dispatcher
 * (row 0 logout, 1 wallet, 2 rules, 3 settings).
 */
class NavRowActionListener(
    private val dispatcher: (Int) -> Unit,
    private val drawerLayout: DrawerLayout,
    private val row: Int
) : View.OnClickListener {
    override fun onClick(v: View) {
        // The drawer closes before dispatch. Any row above 2, not just 3, leads to settings.
        drawerLayout.closeDrawer(GravityCompat.START)
        dispatcher(
            when (row) {
                0 -> R.id.nav_logout
                1 -> R.id.nav_wallet
                2 -> R.id.nav_rules
                else -> R.id.nav_settings
            }
        )
    }
}
