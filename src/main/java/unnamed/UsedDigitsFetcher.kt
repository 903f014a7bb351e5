/*
 * Fetches the digits a mobile number has already used in the activity's game. On the main thread
 * it adds the open and close lists to the activity, then refreshes its digit buttons and bids.
 * Failures are only logged.
 */
package unnamed

import android.util.Log
import com.melvonor.ui.SingleDigitBulkActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun fetchUsedDigitsFromServer(mobile: String, activity: SingleDigitBulkActivity) {
    try {
        val api = ApiClientHolder2.getRepository()
        val params: Map<String, String> = mapOf("mobile" to mobile, "game_name" to activity.gameName)
        val response = api.getUsedDigits(params)
        if (response.isSuccessful) {
            val body = response.body()
            if (body != null && body.success) {
                val data = body.data
                withContext(Dispatchers.Main) { applyUsedDigits(activity, data) }
            }
        }
    } catch (e: Exception) {
        Log.e("SingleDigitBulk", "Failed to fetch used digits", e)
    }
}

private fun applyUsedDigits(activity: SingleDigitBulkActivity, data: UsedDigits?) {
    // Null data or null lists add nothing, but both refreshes still run.
    activity.usedDigitsOpen.addAll(data?.openDigits ?: emptyList())
    activity.usedDigitsClose.addAll(data?.closeDigits ?: emptyList())
    activity.refreshDigitButtons()
    activity.refreshBids()
}
