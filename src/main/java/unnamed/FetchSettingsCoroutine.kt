/*
 * Refreshes stored settings, then writes the minimum deposit warning on the add funds screen.
 */
package unnamed

import android.widget.TextView
import com.melvonor.R
import com.melvonor.ui.AddFundsActivity

class FetchSettingsCoroutine(private val activity: AddFundsActivity) {
    suspend operator fun invoke() {
        // Refresh the stored settings before reading the minimum deposit
        activity.settingsManager.fetchSettingsContinuation()

        // A missing container or view leaves nothing set.
        activity.contentContainer?.findViewById<TextView?>(
            R.id.tvMinDepositWarning
        )?.text = buildString {
            append("*Minimum Deposit ")
            // With no stored value this falls back to 100, so the text reads "*Minimum Deposit
            // 100".
            append(
                activity.settingsManager.prefs.getInt("min_deposit", 100)
            )
        }
    }
}
