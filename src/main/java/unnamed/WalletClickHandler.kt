package unnamed

import android.app.Activity
import android.content.Intent
import com.melvonor.ui.AddFundsActivity

/** The page shell's wallet bar: opens Add Funds. */
class WalletClickHandler(private val activity: Activity) {
    /**
     * This starts Add Funds on top of the current page, which stays on the back stack.
     */
    fun openAddMoney() {
        activity.startActivity(Intent(activity, AddFundsActivity::class.java))
    }
}
