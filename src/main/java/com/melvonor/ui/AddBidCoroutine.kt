package com.melvonor.ui

import com.melvonor.R
import unnamed.Bid
import unnamed.ToastHelper
import unnamed.fetchSettingsContinuation

/**
 * Validates and adds a bid, then clears the inputs and updates the summary.
 * When [onBidAdded] is given it runs instead of the default toast.
 */
internal suspend fun JodiActivity.addBid(points: Int, jodi: String, onBidAdded: (() -> Unit)?) {
    // Settings must be loaded before validating, or validateBid would check against defaults.
    settingsManager.fetchSettingsContinuation()
    val validation = settingsManager.checkPoints(points)
    if (!validation.allowed) {
        ToastHelper.showNoticeForMessage(this, validation.message)
        return
    }
    // The current millis string gives each bid a distinct id, even for repeated jodi and points.
    val bid = Bid(points, System.currentTimeMillis().toString(), jodi)
    bids.add(bid)
    // Only the appended row is notified, so the list must be appended to and never inserted into.
    bidsAdapter.notifyItemInserted(bids.size - 1)
    etJodi.text.clear()
    etPoints.text.clear()
    updateSummary()
    if (onBidAdded != null) onBidAdded()
    else showToast(getString(R.string.bid_added))
}
