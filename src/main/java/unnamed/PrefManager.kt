package unnamed

import android.content.Context
import android.content.SharedPreferences

/** The signed-in user's session, kept in the "radhamatka_prefs" file. */
class PrefManager(context: Context) {

    @JvmField
    val prefs: SharedPreferences = context.getSharedPreferences("radhamatka_prefs", Context.MODE_PRIVATE)

    fun getMobile(): String? = prefs.getString("user_mobile", null)

    fun getUserName(): String? = prefs.getString("user_name", null)

    fun getUserId(): Int = prefs.getInt("user_id", 0)

    fun getLastSeenNotificationId(): Int = prefs.getInt("last_seen_notification_id", 0)

    /** Stores the account made by sign-up. */
    fun save(token: String?, name: String?, mobile: String?, id: Int) {
        prefs.edit()
            .putString("auth_token", token)
            .putString("user_name", name)
            .putString("user_mobile", mobile)
            .putInt("user_id", id)
            .apply()
    }

    /** Stores the account signed in with mobile and PIN, and marks the user as signed in. */
    fun saveUserData(mobile: String?, token: String?, email: String?, wallet: String?) {
        prefs.edit()
            .putString("user_mobile", mobile)
            .putString("auth_token", token)
            .putString("user_email", email)
            .putString("wallet_balance", wallet)
            .putBoolean("is_logged_in", true)
            .apply()
    }
}
