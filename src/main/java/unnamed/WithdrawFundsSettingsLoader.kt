/*
 * Refreshes the settings and then writes the withdraw limits and time window into two TextViews of
 * WithdrawFundsActivity. The minimum comes from getMinWithdraw, while the maximum and the times
 * are read straight from prefs with built-in defaults. If the container or a view is absent, that
 * line is skipped.
 */
package unnamed

import com.melvonor.R
import com.melvonor.ui.WithdrawFundsActivity
import android.widget.TextView

class WithdrawFundsSettingsLoader(private val activity: WithdrawFundsActivity) {
    suspend fun load() {
        // This fetch is awaited first so that the reads below come after it.
        activity.settingsManager.fetchSettingsContinuation()
        
        val tvWithdrawLimits = activity.contentContainer?.findViewById<TextView>(R.id.tvWithdrawLimits)
        if (tvWithdrawLimits != null) {
            val min = activity.settingsManager.getMinWithdraw()
            // With no stored value this shows "Max: ₹50000".
            val max = activity.settingsManager.prefs.getInt("max_withdraw", 50000)
            tvWithdrawLimits.text = "Min: ₹$min | Max: ₹$max"
        }
        
        val tvWithdrawTime = activity.contentContainer?.findViewById<TextView>(R.id.tvWithdrawTime)
        if (tvWithdrawTime != null) {
            val prefs = activity.settingsManager.prefs
            // A null result also falls back to the default, so formatTime never receives null.
            val openTime = prefs.getString("withdraw_open_time", "09:00") ?: "09:00"
            val openFormatted = SettingsManager.formatTime(openTime)
            val closeTime = prefs.getString("withdraw_close_time", "18:00") ?: "18:00"
            val closeFormatted = SettingsManager.formatTime(closeTime)
            tvWithdrawTime.text = "*Withdraw Time $openFormatted to $closeFormatted"
        }
    }
}
