package unnamed

import android.content.Context
import android.content.SharedPreferences
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * The server settings (deposit, withdraw and bid limits, the withdraw window), kept in the
 * "app_settings_prefs" file. fetchSettingsContinuation() refreshes them from the backend.
 */
class SettingsManager(context: Context) {

    val prefs: SharedPreferences = context.getSharedPreferences("app_settings_prefs", Context.MODE_PRIVATE)

    private var data: SettingsData? = null

    /** Keeps the settings just fetched; persist() writes them. */
    fun applyData(data: SettingsData) {
        this.data = data
    }

    /** Writes the kept settings; a missing or non-numeric limit keeps its default. */
    fun persist() {
        val settings = data ?: return
        prefs.edit()
            .putInt("min_deposit", settings.minDeposit()?.toIntOrNull() ?: 100)
            .putInt("max_deposit", settings.maxDeposit()?.toIntOrNull() ?: 50000)
            .putInt("min_withdraw", settings.minWithdraw()?.toIntOrNull() ?: 500)
            .putInt("max_withdraw", settings.maxWithdraw()?.toIntOrNull() ?: 50000)
            .putInt("min_bid", settings.minBid()?.toIntOrNull() ?: 10)
            .putInt("max_bid", settings.maxBid()?.toIntOrNull() ?: 10000)
            .putString("withdraw_open_time", settings.withdrawOpenTime() ?: "09:00")
            .putString("withdraw_close_time", settings.withdrawCloseTime() ?: "18:00")
            .apply()
    }

    fun getMinWithdraw(): Int = prefs.getInt("min_withdraw", 500)

    fun getMinDeposit(): Int = prefs.getInt("min_deposit", 100)

    fun getMaxDeposit(): Int = prefs.getInt("max_deposit", 50000)

    fun getMaxWithdraw(): Int = prefs.getInt("max_withdraw", 50000)

    /** Whether the settings have come from the backend at least once (else the defaults stand). */
    fun checkOnline(): Boolean = prefs.contains("min_deposit")

    /** Deposits have no window in the settings: they are taken at any time. */
    fun getDepositTimeMessage(): String = "any time"

    fun getWithdrawTimeMessage(): String =
        "${formatTime(prefs.getString("withdraw_open_time", "09:00") ?: "09:00")} to ${formatTime(prefs.getString("withdraw_close_time", "18:00") ?: "18:00")}"

    /** The refusal shown outside the withdraw window. */
    fun closedMessage(): String =
        "Withdrawals are allowed between ${formatTime(prefs.getString("withdraw_open_time", "09:00") ?: "09:00")}" +
            " and ${formatTime(prefs.getString("withdraw_close_time", "18:00") ?: "18:00")}"

    /** Checks a bid's stake against the settings' min_bid and max_bid (10 and 10000 when not fetched yet). */
    fun checkPoints(points: Int): CheckResult {
        val min = prefs.getInt("min_bid", 10)
        val max = prefs.getInt("max_bid", 10000)
        return when {
            points < min -> CheckResult("Minimum bid is ₹$min", false)
            points > max -> CheckResult("Maximum bid is ₹$max", false)
            else -> CheckResult("Valid bid amount", true)
        }
    }

    /** The outcome of a limit check: the message to show and whether the request may go on. */
    class CheckResult(val message: String, val allowed: Boolean)

    companion object {
        /** "HH:mm" as "hh:mm AM/PM", e.g. "18:00" → "06:00 PM"; other text is returned as given. */
        @JvmStatic
        fun formatTime(time: String): String = try {
            SimpleDateFormat("hh:mm a", Locale.ENGLISH).format(SimpleDateFormat("HH:mm", Locale.ENGLISH).parse(time)!!)
        } catch (e: Exception) {
            time
        }
    }
}
