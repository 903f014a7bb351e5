/*
 * Finishes a bid submission for SPDPTPActivity by re-reading the wallet balance and stopping with
 * a notice when it is below totalPoints. Otherwise it builds one bid map per pana and sends them
 * all through BidSubmitter. Every exit path re-enables the submit button and restores its label on
 * the main thread. Success toasts the placed count and finishes the activity, while failure shows
 * the message and refreshes the used digits.
 */
package unnamed

import com.melvonor.R
import com.melvonor.network.BidSubmitter
import com.melvonor.ui.SPDPTPActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun SPDPTPActivity.submitBidsContinuation4(
    mobile: String,
    totalPoints: Int,
    bidAmount: Int,
) {
    try {
        // Re-check balance before placing bids
        val balanceResponse = ApiClientHolder2.getRepository().getWalletBalance(mapOf("mobile" to mobile))
        var userBalance = 0.0

        if (balanceResponse.isSuccessful) {
            val walletData = balanceResponse.body()
            if (walletData != null && walletData.success) {
                // Commas are stripped first, so "1,250.50" becomes 1250.5. A missing or unparsable
                // balance counts as 0.0, which fails the check below whenever totalPoints is
                // positive.
                userBalance = walletData.data?.balance?.replace(",", "")?.toDoubleOrNull() ?: 0.0
            }
        }

        if (userBalance < totalPoints) {
            withContext(Dispatchers.Main) {
                submitButton.isEnabled = true
                submitButton.text = getString(R.string.bet_submit_bids)
                ToastHelper.showNoticeForMessage(this@submitBidsContinuation4,
                    "Insufficient balance. Available: \u20b9" + String.format("%.2f", userBalance))
            }
            return
        }

        // Prepare bids list as maps
        val bidsList = panas.map { panaItem ->
            val bidMap = mutableMapOf<String, Any>(
                "game_type" to panaItem.type.toString(),
                "amount" to bidAmount.toDouble(),
                "session" to currentSession.lowercase()
            )
            // Add panna field based on session
            if (currentSession.contains("Open")) {
                // The check uses the original currentSession, not the lowercased value, so only
                // sessions containing "Open" with that casing use open_panna and all others use
                // close_panna.
                bidMap["open_panna"] = panaItem.number
            } else {
                bidMap["close_panna"] = panaItem.number
            }
            bidMap
        }

        // Place bids using BidSubmitter
        val result = BidSubmitter.placeBids(mobile, gameName, bidsList)

        withContext(Dispatchers.Main) {
            submitButton.isEnabled = true
            submitButton.text = getString(R.string.bet_submit_bids)

            if (result.success) {
                showToast(getString(R.string.bet_placed_success_count, result.count))
                finish()
            } else {
                ToastHelper.showNoticeForMessage(this@submitBidsContinuation4, result.message ?: "Failed to place bid")
                // Refresh digits in case of error
                fetchUsedDigitsFromServer()
            }
        }

    } catch (e: Exception) {
        // Exceptions from the balance call or from placeBids land here, so the button is still
        // restored.
        withContext(Dispatchers.Main) {
            submitButton.isEnabled = true
            submitButton.text = getString(R.string.bet_submit_bids)
            ToastHelper.showNoticeForMessage(this@submitBidsContinuation4, "Error: ${e.message}")
        }
    }
}
