package com.melvonor.ui

import com.melvonor.R
import unnamed.MotorBid
import unnamed.ToastHelper
import unnamed.fetchSettingsContinuation

/**
 * Body of the coroutine launched by addBid(): reloads the settings, checks the bet limit
 * and, if allowed, adds the bid to the list and clears the inputs.
 */
suspend fun PannaActivity.addBidContinuation(
    points: Int,
    pana: String,
    isSpMotor: Boolean,
    onResume: (() -> Unit)?
) {
    // Settings are reloaded first so the limit check below uses current values rather than cached
    // ones.
    settingsManager.fetchSettingsContinuation()

    val check = settingsManager.checkPoints(points)

    if (!check.allowed) {
        ToastHelper.showNoticeForMessage(this, check.message)
        return
    }

    val id = System.currentTimeMillis().toString()
    bids.add(MotorBid(points, id, pana, sessionName))
    // The bid was appended, so its position is the last index.
    bidsAdapter.notifyItemInserted(bids.size - 1)
    etPana.text.clear()
    if (isSpMotor) etPoints.text.clear()

    updateTotals()
    // A supplied callback replaces the "bid added" toast.
    if (onResume != null) {
        onResume()
    } else {
        showMessage(getString(R.string.bet_toast_bid_added_pana_fmt, pana))
    }
}
