/*
 * Places a bulk bid with one entry per pana, but only after a fresh wallet balance reaches
 * minBalance. The balance check and the placement run in sequence, and all UI work is done on the
 * main thread. Every exit path re-enables the submit button and restores its label. Success closes
 * the activity, while failure shows the server message and refreshes the used digits.
 */
package unnamed

import com.melvonor.R
import com.melvonor.network.BidSubmitter
import com.melvonor.ui.SinglePanaBulkActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Coroutine body of SinglePanaBulkActivity.submitBids().
 * Checks the wallet balance, then places one bid per pana.
 */
suspend fun SinglePanaBulkActivity.submitBids(mobile: String, minBalance: Int, perPanaAmount: Int) {
    try {
        // Check wallet balance
        val balanceResp = ApiClientHolder2.getRepository().getWalletBalance(
            mapOf("mobile" to mobile)
        )
        val balanceSuccess = balanceResp.isSuccessful()
        // Starts at 0.0, so a failed request or a missing balance counts as zero and fails the
        // check for any positive minBalance.
        var balance = 0.0
        if (balanceSuccess) {
            val wallet = balanceResp.body()
            if (wallet != null && wallet.success) {
                balance = wallet.data?.balance?.replace(",", "")?.toDoubleOrNull() ?: 0.0
            }
        }

        // With minBalance 100 and balance 99.5, the bid is refused and "Available: ₹99.50" is
        // shown.
        if (balance < minBalance) {
            withContext(Dispatchers.Main) {
                btnSubmit.isEnabled = true
                btnSubmit.text = getString(R.string.bet_submit_bids)
                ToastHelper.showNoticeForMessage(this@submitBids, "Insufficient balance. Available: \u20b9${String.format("%.2f", balance)}")
            }
            return
        }

        // Determine if Open or Close
        // Place bids using BidSubmitter
        val bids = panas.map { pana ->
            mutableMapOf<String, Any>(
                "game_type" to gameTypeCode.toString(),
                "amount" to perPanaAmount.toDouble(),
                "session" to sessionType.lowercase()
            ).apply {
                // The comparison ignores case, so any session other than "Open" in some casing is
                // sent as close_panna.
                if (sessionType.equals("Open", true)) {
                    put("open_panna", pana)
                } else {
                    put("close_panna", pana)
                }
            }
        }

        // All bids go in a single call, and its result reports the success, count and message for
        // the whole batch.
        val result = BidSubmitter.placeBids(mobile, gameName, bids)

        withContext(Dispatchers.Main) {
            btnSubmit.isEnabled = true
            btnSubmit.text = getString(R.string.bet_submit_bids)
            if (result.success) {
                showToast(getString(R.string.bet_placed_success_count, result.count))
                finish()
            } else {
                ToastHelper.showNoticeForMessage(this@submitBids, result.message ?: "Failed to place bid")
                fetchUsedDigitsFromServer()
            }
        }

    } catch (e: Exception) {
        // Catches errors from both the balance request and the bid placement, so the button is
        // always restored.
        withContext(Dispatchers.Main) {
            btnSubmit.isEnabled = true
            btnSubmit.text = getString(R.string.bet_submit_bids)
            ToastHelper.showNoticeForMessage(this@submitBids, "Error: ${e.message}")
        }
    }
}
