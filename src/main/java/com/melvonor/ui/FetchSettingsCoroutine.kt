/*
 * Downloads the settings through the shared repository and stores each limit and text in the
 * private "app_settings_prefs" preferences. It then applies them to the activity on the main
 * thread. A failed or invalid reply, or a thrown exception, leads after 1.5 s to one of two retry
 * entry points on the activity, but only while retriesLeft is below maxRetry.
 */
package com.melvonor.ui

import android.content.Context
import android.util.Log
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import unnamed.ApiClientHolder2

// Fetches the app settings, caches them in shared preferences and hands them to the activity;
// on failure waits and asks the activity to retry until the retry limit is reached.
suspend fun FetchSettingsCoroutine(
    activity: HomeActivity,
    retriesLeft: Int,
    maxRetry: Int
) {
    try {
        val resp = ApiClientHolder2.getRepository().getSettings(emptyMap())
        val body = resp.body()
        // All three must hold: a 2xx status, a non-null body and its isValid flag. Anything else
        // falls through to the retry path below.
        if (resp.isSuccessful && body != null && body.isValid) {
            val settings = body.data
            // A valid reply whose data is null stores nothing and reaches the return below without
            // any retry.
            if (settings != null) {
                val prefs = activity.getSharedPreferences("app_settings_prefs", Context.MODE_PRIVATE)
                prefs.edit().apply {
                    // Each numeric setting arrives as text. A missing or unparsable value falls
                    // back to the default shown, so "abc" becomes null through toIntOrNull and is
                    // stored as 100.
                    putInt("min_deposit", settings.minDeposit()?.let { it.toIntOrNull() } ?: 100)
                    putInt("max_deposit", settings.maxDeposit()?.let { it.toIntOrNull() } ?: 50000)
                    putInt("min_withdraw", settings.minWithdraw()?.let { it.toIntOrNull() } ?: 500)
                    putInt("max_withdraw", settings.maxWithdraw()?.let { it.toIntOrNull() } ?: 50000)
                    putInt("min_transfer", settings.minTransfer()?.let { it.toIntOrNull() } ?: 100)
                    putInt("max_transfer", settings.maxTransfer()?.let { it.toIntOrNull() } ?: 10000)
                    putInt("min_bid", settings.minBid()?.let { it.toIntOrNull() } ?: 10)
                    putInt("max_bid", settings.maxBid()?.let { it.toIntOrNull() } ?: 10000)
                    putInt("welcome_bonus", settings.welcomeBonus()?.let { it.toIntOrNull() } ?: 0)
                    putString("withdraw_open_time", settings.withdrawOpenTime() ?: "09:00")
                    putString("withdraw_close_time", settings.withdrawCloseTime() ?: "18:00")
                    putString("share_link", settings.shareLink() ?: "")
                    putString("website", settings.website() ?: "")
                    // Records when this successful fetch happened, stored alongside the values.
                    putLong("last_fetch_time", System.currentTimeMillis())
                    // apply() writes in the background, so the UI update below does not wait for
                    // the disk write.
                    apply()
                }
                withContext(Dispatchers.Main) {
                    applySettingValueCoroutine(activity, settings)
                }
            }
            return
        }
        // non-successful HTTP or not valid
        if (retriesLeft >= maxRetry) return
        delay(1500)
        withContext(Dispatchers.Main) {
            fetchSettingsRetryFirst(activity, retriesLeft)
        }
    } catch (e: Exception) {
        Log.e("HomeActivity", "Error fetching settings: ${e.message}")
        // The exception path uses the same limit and delay but the second retry entry point.
        if (retriesLeft >= maxRetry) return
        delay(1500)
        withContext(Dispatchers.Main) {
            fetchSettingsRetrySecond(activity, retriesLeft)
        }
    }
}
