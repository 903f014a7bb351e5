/*
 * Reloads the withdrawal settings, then checks the current time against the open/close window and
 * the amount against the minimum and maximum. The first failed check shows a refusal dialog and
 * stops. Otherwise the request goes to the repository on the IO dispatcher, and the server's
 * message is shown in a dialog.
 */
package unnamed

import com.melvonor.ui.WithdrawFundsActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.regex.Pattern

internal suspend fun WithdrawFundsActivity.submitWithdraw(
    amtInt: Int, amount: String, mobile: String, method: String, remark: String
) {
    val checker = settingsManager
    checker.fetchSettingsContinuation()
    val prefs = checker.prefs
    // Withdrawals are only allowed between the configured open and close times
    val allowed = try {
        // Times are compared as zero-padded 24-hour "HH:mm" strings, so text order matches clock
        // order, e.g. "08:59" < "09:00". Open is inclusive, close exclusive.
        val now = SimpleDateFormat("HH:mm", Locale.ENGLISH).format(Calendar.getInstance().time)
        now >= (prefs.getString("withdraw_open_time", "09:00") ?: "09:00") &&
            now < (prefs.getString("withdraw_close_time", "18:00") ?: "18:00")
    } catch (e: Exception) {
        // Any exception while reading the window lets the request proceed.
        true
    }
    // Checks run top to bottom, so a closed window is reported before any amount limit.
    val result = when {
        !allowed -> SettingsManager.CheckResult(checker.closedMessage(), false)
        amtInt < checker.getMinWithdraw() -> SettingsManager.CheckResult("Minimum withdrawal is ₹${checker.getMinWithdraw()}", false)
        // The maximum defaults to 50000 when no value is saved.
        amtInt > prefs.getInt("max_withdraw", 50000) -> SettingsManager.CheckResult("Maximum withdrawal is ₹${prefs.getInt("max_withdraw", 50000)}", false)
        else -> SettingsManager.CheckResult("Valid withdrawal amount", true)
    }

    if (!result.allowed) {
        showResultDialog("Withdrawal Not Allowed", result.message, amount, false)
        return
    }

    try {
        val params = linkedMapOf(
            "mobile" to mobile,
            "amount" to amount,
            "method" to method,
            "remark" to remark
        )
        val response = withContext(Dispatchers.IO) {
            ApiClientHolder2.getRepository().requestWithdraw(params)
        }
        if (response.isSuccessful && response.body()?.success == true) {
            val apiMsg = response.body()?.message ?: "Withdraw request sent successfully."
            showResultDialog("Request Submitted!", apiMsg, amount, true)
        } else {
            val rawMsg = response.body()?.message ?: "Withdraw request failed"
            // Drop a trailing bracketed suffix from the server message
            val cleanedMsg = rawMsg.replace(Pattern.compile("\\s*\\[.*?]\\s*$").toRegex(), "").trim()
            showResultDialog("Withdrawal Not Allowed", cleanedMsg, amount, false)
        }
    } catch (e: Exception) {
        // Any exception, including one from the request call, gives this generic message.
        showResultDialog(
            "Network Error",
            "Unable to connect to server. Please check your internet and try again.",
            amount, false
        )
    }
}
