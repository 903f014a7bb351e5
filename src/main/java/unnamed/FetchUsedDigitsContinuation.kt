package unnamed

import android.util.Log
import com.melvonor.ui.SingleDigitActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Body of the coroutine launched by SingleDigitActivity.onCreate: loads the digits
 * already used for this game and applies them on the main thread.
 */
internal suspend fun SingleDigitActivity.fetchUsedDigitsContinuation(
    mobile: String
) {
    try {
        val res = ApiClientHolder2.getRepository().getUsedDigits(
                mapOf("mobile" to mobile, "game_name" to gameName))

        if (res.isSuccessful) {
            val body = res.body()
            // A false status or empty body leaves the previous digit sets untouched.
            if (body != null && body.success) {
                val used = body.data

                // Applying the digits touches views, so it runs on the main thread.
                withContext(Dispatchers.Main) {
                    ApplyUsedDigits(used)
                }
            }
        }
    } catch (e: Exception) {
        Log.e("SingleDigitActivity", "Failed to fetch used digits", e)
    }
}

private fun SingleDigitActivity.ApplyUsedDigits(
    used: UsedDigits?
) {
    // The server lists replace the local sets rather than merging with them. A null payload clears
    // both sets.
    openDigitsInPool = (used?.openDigits ?: emptyList()).toMutableSet()
    closeDigitsInPool = (used?.closeDigits ?: emptyList()).toMutableSet()
    updateDigitHint()
    refreshSummary()
}
