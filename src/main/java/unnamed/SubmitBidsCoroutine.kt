/*
 * Checks the wallet balance for the mobile number and, only when it covers requiredAmount, sends
 * the activity's bids through BidSubmitter. Every outcome re-enables submitButton and restores its
 * label on the main thread, while network work runs on the caller's dispatcher.
 */
package unnamed

import com.melvonor.R
import com.melvonor.network.BidSubmitter
import com.melvonor.ui.SingleDigitBulkActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun SingleDigitBulkActivity.submitBidsCoroutine(mobile: String, requiredAmount: Double) {
    try {
        val balanceResponse = ApiClientHolder2.getRepository().getWalletBalance(mapOf("mobile" to mobile))
        val currentBalance = if (balanceResponse.isSuccessful && balanceResponse.body()?.success == true) {
            // Commas are stripped, so "1,250.50" parses as 1250.50. A failed request, missing
            // field or unparsable text becomes 0.0, which fails the check below for any positive
            // requiredAmount.
            balanceResponse.body()?.data?.balance?.replace(",", "")?.toDoubleOrNull() ?: 0.0
        } else 0.0

        if (currentBalance < requiredAmount) {
            withContext(Dispatchers.Main) {
                submitButton.isEnabled = true
                submitButton.text = getString(R.string.bet_submit_bids)
                ToastHelper.showNoticeForMessage(
                    this@submitBidsCoroutine,
                    "Insufficient balance. Available: \u20b9" + "%.2f".format(currentBalance)
                )
            }
            // Returning here means no bids are submitted.
            return
        }

        val bidDataList = bids.map { bid ->
            mutableMapOf<String, Any>(
                "game_type" to gameTypeId.toString(),
                "amount" to bid.points,
                "session" to bid.session
            ).apply {
                // A bid type containing "Open" sends open_digit and any other sends close_digit,
                // so each map carries exactly one digit key.
                if (bid.type.contains("Open")) {
                    put("open_digit", bid.digit)
                } else {
                    put("close_digit", bid.digit)
                }
            }
        }

        val result = BidSubmitter.placeBids(
            mobile,
            gameName = gameName,
            bidDataList
        )

        withContext(Dispatchers.Main) {
            submitButton.isEnabled = true
            submitButton.text = getString(R.string.bet_submit_bids)

            if (result.success) {
                val message = getString(R.string.bet_placed_success)
                showToast(message)
                finish()
            } else {
                // A null message falls back to this fixed text.
                val errorMsg = result.message ?: "Failed to place bid"
                ToastHelper.showNoticeForMessage(this@submitBidsCoroutine, errorMsg)
            }
        }
    } catch (e: Exception) {
        // Catches exceptions from the balance lookup, bid mapping or submission, restoring the
        // button so the user can retry.
        withContext(Dispatchers.Main) {
            submitButton.isEnabled = true
            submitButton.text = getString(R.string.bet_submit_bids)
            ToastHelper.showNoticeForMessage(this@submitBidsCoroutine, "Error: ${e.message}")
        }
    }
}
