/*
 * Checks the wallet balance and, if it covers requiredAmount, builds one bid map per selected pana
 * and submits them all with BidSubmitter.placeBids. Network work runs in the caller's context, and
 * UI changes switch to Dispatchers.Main. Every exit, including exceptions, re-enables btnSubmit
 * and restores its label. A successful submission closes the activity.
 */
package unnamed

import com.melvonor.R
import com.melvonor.network.BidSubmitter
import com.melvonor.ui.DoublePanaBulkActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.util.Locale

suspend fun DoublePanaBulkActivity.submitBidsContinuation(mobile: String, requiredAmount: Int, bidAmount: Int) {
    try {
        val balanceParams = mapOf("mobile" to mobile)

        val balanceResponse = ApiClientHolder2.getRepository().getWalletBalance(balanceParams)
        var balance = 0.0

        if (balanceResponse.isSuccessful && balanceResponse.body()?.success == true) {
            val balanceData = balanceResponse.body()?.data
            // Thousands separators are stripped, so "1,250.50" becomes 1250.5. An unparsable value
            // or a failed response leaves 0.0, which fails the check below for any positive
            // requiredAmount.
            balance = balanceData?.balance?.replace(",", "")?.toDoubleOrNull() ?: 0.0
        }

        // ✅ बैलेंस और ज़रूरी अमाउंट की कम्पैरिजन
        if (balance < requiredAmount) {
            // For example, a balance of 80.0 against a requiredAmount of 100 shows "Available:
            // ₹80.00" and returns without submitting.
            withContext(Dispatchers.Main) {
                btnSubmit.isEnabled = true
                btnSubmit.text = getString(R.string.bet_submit_bids)
                ToastHelper.showNoticeForMessage(this@submitBidsContinuation, "Insufficient balance. Available: ₹" + String.format("%.2f", balance))
            }
            return
        }

        val bids = ArrayList<Map<String, Any>>()

        // चुने गए पाना पर लूप
        for (pana in selectedPanas) {
            // Keys keep insertion order. Amount goes as a Double, and session is lowercased, so
            // "Open" is sent as "open".
            val betData = LinkedHashMap<String, Any>()
            betData["game_type"] = gameTypeId.toString()
            betData["amount"] = bidAmount.toDouble()
            betData["session"] = session.lowercase(Locale.ROOT)

            // सेशन के हिसाब से नंबर सेट करना (open_panna या close_panna)
            if (session.contains("Open")) {
                // The check is case-sensitive on the original session: "Open" fills open_panna,
                // while "open" or "Close" fills close_panna.
                betData["open_panna"] = pana
            } else {
                betData["close_panna"] = pana
            }

            bids.add(betData)
        }

        // All bids go in one call, and result.count feeds the success message.
        val result = BidSubmitter.placeBids(mobile, gameName, bids)

        withContext(Dispatchers.Main) {
            btnSubmit.isEnabled = true
            btnSubmit.text = getString(R.string.bet_submit_bids)

            if (result.success) {
                showToast(getString(R.string.bet_placed_success_count, result.count))
                finish()
            } else {
                ToastHelper.showNoticeForMessage(this@submitBidsContinuation, result.message ?: "Failed to place bid")
            }
        }

    } catch (e: Exception) {
        // Failures from the balance fetch or from placeBids both end here with the exception's
        // message.
        withContext(Dispatchers.Main) {
            btnSubmit.isEnabled = true
            btnSubmit.text = getString(R.string.bet_submit_bids)
            ToastHelper.showNoticeForMessage(this@submitBidsContinuation, "Error: " + e.message)
        }
    }
}
