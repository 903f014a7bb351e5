/*
 * Checks the user's wallet balance and, if it covers the threshold, sends the activity's bids and
 * reports the outcome. Network calls run on the caller's dispatcher and switch to Main only for UI
 * updates. Each of the three outcomes (too little balance, a submit result, or an exception)
 * re-enables the submit button and restores its label.
 */
package unnamed

import com.melvonor.R
import com.melvonor.network.BidSubmitter
import com.melvonor.ui.MotorActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class BidSubmitCoroutine(
    public final val mobile: String,
    public final val threshold: Double,
    public final val activity: MotorActivity
) {

    suspend fun invokeSuspend() {
        try {

            val apiRepository = ApiClientHolder2.getRepository()
            val result = apiRepository.getWalletBalance(mapOf("mobile" to mobile))
            var totalBalance = 0.0
            if (result.isSuccessful) {
                val data = result.body()
                if (data?.success == true) {
                    val balanceObj = data.data
                    // Commas are stripped before parsing, so "1,250.50" becomes 1250.5. A missing
                    // or unparsable balance counts as 0.0, and so does a failed or unsuccessful
                    // response.
                    totalBalance = balanceObj?.balance?.replace(",", "")?.toDoubleOrNull() ?: 0.0
                }
            }
            // With threshold 100.0 and balance 99.5, no bids are sent and the toast shows
            // "Available: ₹99.50".
            if(totalBalance < threshold) {
                // Insufficient balance
                withContext(Dispatchers.Main) {
                    activity.btnSubmit.isEnabled = true
                    activity.btnSubmit.text = activity.getString(R.string.bet_submit_bids)
                    ToastHelper.showNoticeForMessage(activity, "Insufficient balance. Available: ₹${String.format("%.2f", totalBalance)}")
                }
                return
            }
            // Each bid becomes one map: the session is lowercased, the amount is the points as a
            // Double, and game_type is the activity's id as text.
            val additionalInfo = activity.bids.map { bid ->
                mutableMapOf<String, Any>(
                    "game_type" to activity.gameTypeId.toString(),
                    "amount" to bid.points.toDouble(),
                    "session" to bid.session.lowercase()
                ).apply {
                    // The check is case-sensitive and runs on the session before it is lowercased.
                    // Each map gets exactly one of the two panna keys.
                    val sessionField = if (bid.session.startsWith("Open")) "open_panna" else "close_panna"
                    put(sessionField, bid.pana)
                }
            }
            val placeBidResult = BidSubmitter.placeBids(mobile, activity.gameName, additionalInfo)


            withContext(Dispatchers.Main) {
                activity.btnSubmit.isEnabled = true
                activity.btnSubmit.text = activity.getString(R.string.bet_submit_bids)
                if (placeBidResult.success) {
                    activity.showToast(activity.getString(R.string.bet_placed_success))
                    // The activity is finished only on success, so after a failure the bid list
                    // stays on screen for another try.
                    activity.finish()
                } else {
                    ToastHelper.showNoticeForMessage(activity, placeBidResult.message ?: "Failed to place bid")
                }
            }


        } catch (e: Exception) {
            // Exceptions from the balance check, the mapping or the submission all land here, so
            // the button is not left disabled.
            withContext(Dispatchers.Main) {
                activity.btnSubmit.isEnabled = true
                activity.btnSubmit.text = activity.getString(R.string.bet_submit_bids)
                ToastHelper.showNoticeForMessage(activity, "Error: ${e.message}")
            }
        }
    }
}
