/*
 * Checks the user's wallet balance against totalAmount and, if it is enough, sends the activity's
 * bids through BidSubmitter and reports the result. The network calls run in the caller's
 * coroutine context. The UI updates switch to Dispatchers.Main. Whichever way it ends (balance too
 * low, success, failure or exception), btnSubmit is enabled again and its label restored.
 */
package com.melvonor.ui

import com.melvonor.network.BidSubmitter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import unnamed.ApiClientHolder2
import unnamed.ToastHelper
import com.melvonor.R

suspend fun submitBidsCoroutine(
    mobile: String,
    totalAmount: Double,
    activity: PannaActivity
) {
    try {
        // Check balance
        val balanceResponse = ApiClientHolder2.getRepository().getWalletBalance(mapOf("mobile" to mobile))
        
        // The balance stays 0.0 if the call fails, success is not true, or the text does not
        // parse, so those cases count as too low unless totalAmount is 0 or less.
        var currentBalance = 0.0
        if (balanceResponse.isSuccessful && balanceResponse.body()?.success == true) {
            // Commas are removed first so a value such as "1,250.50" parses as 1250.5.
            currentBalance = balanceResponse.body()?.data?.balance?.replace(",", "")?.toDoubleOrNull() ?: 0.0
        }

        if (currentBalance < totalAmount) {
            withContext(Dispatchers.Main) {
                activity.btnSubmit.isEnabled = true
                activity.btnSubmit.text = activity.getString(R.string.bet_submit_bids)
                ToastHelper.showNoticeForMessage(
                    activity,
                    "Insufficient balance. Available: ₹${String.format("%.2f", currentBalance)}"
                )
            }
            return
        }

        // Build one request entry per bid
        val bidsPayload = activity.bids.map { bid ->
            val bidData = mutableMapOf<String, Any>(
                "game_type" to activity.gameType.toString(),
                "amount" to bid.points.toDouble(),
                "session" to bid.session.lowercase()
            )
            // The match is on the substring "Open", so any other session sends close_panna. The
            // session value itself is sent lowercased.
            if (bid.session.contains("Open")) {
                bidData["open_panna"] = bid.pana
            } else {
                bidData["close_panna"] = bid.pana
            }
            bidData
        }

        // Place bids
        val result: BidSubmitter.SubmitResult = BidSubmitter.placeBids(mobile, activity.gameName, bidsPayload)

        withContext(Dispatchers.Main) {
            activity.btnSubmit.isEnabled = true
            activity.btnSubmit.text = activity.getString(R.string.bet_submit_bids)

            if (result.success) {
                activity.showMessage(activity.getString(R.string.bet_placed_success))
                activity.finish()
            } else {
                // "Failed to place bid" is shown only when the submitter gives no message.
                ToastHelper.showNoticeForMessage(
                    activity,
                    result.message ?: "Failed to place bid"
                )
            }
        }
    } catch (e: Exception) {
        // Exceptions from either the balance check or the bid call land here.
        withContext(Dispatchers.Main) {
            activity.btnSubmit.isEnabled = true
            activity.btnSubmit.text = activity.getString(R.string.bet_submit_bids)
            ToastHelper.showNoticeForMessage(
                activity,
                "Error: ${e.message}"
            )
        }
    }
}
