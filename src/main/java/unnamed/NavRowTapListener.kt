package unnamed

import android.view.View
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import com.melvonor.R

/**
 * A drawer row: closes the drawer, then hands the row's destination to the screen's dispatcher
 * (row 0 change_password, 1 winning, 2 game_rate, 3 share).
 */
class NavRowTapListener(
    private val dispatcher: (Int) -> Unit,
    private val drawerLayout: DrawerLayout,
    private val row: Int
) : View.OnClickListener {
    override fun onClick(v: View) {
        // The drawer closes before dispatch. Any row above 2, not just 3, leads to the share
        // action.
        drawerLayout.closeDrawer(GravityCompat.START)
        dispatcher(
            when (row) {
                0 -> R.id.nav_change_password
                1 -> R.id.nav_winning
                2 -> R.id.nav_game_rate
                else -> R.id.nav_share
            }
        )
    }
}
