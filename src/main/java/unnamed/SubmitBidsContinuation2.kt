/*
 * Reads the wallet balance, then either reports insufficient funds or submits one bid per selected
 * jodi through BidSubmitter. On success it finishes the activity. Every outcome, including
 * exceptions, switches to the main thread to re-enable the submit button and restore its label
 * before showing a message.
 */
package unnamed

import com.melvonor.R
import com.melvonor.network.BidSubmitter
import com.melvonor.ui.JodiBulkActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun submitBids(mobile: String, minAmount: Int, activity: JodiBulkActivity, amount: Int) {
    try {
        val balanceHolder = ApiClientHolder2.getRepository().getWalletBalance(mapOf("mobile" to mobile))
        var availableBalance = 0.0
        if (balanceHolder.isSuccessful) {
            val wallet = balanceHolder.body()
            if (wallet != null && wallet.success) {
                val amountValue = wallet.data?.balance
                // The balance arrives as a string, and commas are stripped, so "1,250.50" parses
                // to 1250.5. A missing or unparseable value counts as 0.0.
                val amountDouble = amountValue?.replace(",", "")?.toDoubleOrNull()
                availableBalance = amountDouble ?: 0.0
            }
        }
        // The comparison uses minAmount only. For example, a balance of 80 with minAmount 100
        // stops here and shows "Available: ₹80.00".
        if (availableBalance < minAmount) {
            withContext(Dispatchers.Main) {
                activity.btnSubmit.isEnabled = true
                activity.btnSubmit.text = activity.getString(R.string.bet_submit_bids)
                ToastHelper.showNoticeForMessage(activity, "Insufficient balance. Available: ₹" + String.format("%.2f", availableBalance))
            }
        } else {
            // One open-session bid per selected jodi
            val bids = activity.jodis.map { mapOf(
                "game_type" to activity.gtype.toString(),
                "amount" to amount.toDouble(),
                "session" to "open",
                "open_digit" to it
            ) }

            val result = BidSubmitter.placeBids(mobile, activity.gameName, bids)

            withContext(Dispatchers.Main) {
                activity.btnSubmit.isEnabled = true
                activity.btnSubmit.text = activity.getString(R.string.bet_submit_bids)
                if (result.success) {
                    activity.showToast(activity.getString(R.string.bet_placed_success_count, result.count))
                    activity.finish()
                } else {
                    ToastHelper.showNoticeForMessage(activity, result.message ?: "Failed to place bid")
                }
            }
        }
    } catch (e: Exception) {
        // Exceptions from either the balance call or the submission land here and show the raw
        // exception message.
        withContext(Dispatchers.Main) {
            activity.btnSubmit.isEnabled = true
            activity.btnSubmit.text = activity.getString(R.string.bet_submit_bids)
            ToastHelper.showNoticeForMessage(activity, "Error: ${e.message}")
        }
    }
}
