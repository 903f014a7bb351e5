/*
 * Completes a deposit from the session values that startUpiFlow stored, sends them through
 * completeDeposit on the IO dispatcher, and shows a toast for the resulting status.
 */
package com.melvonor.ui

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun AddFundsActivity.submitDeposit(depositRef: String) {
    if (depositInProgress) return
    depositInProgress = true
    val mobile  = prefManager.getMobile()
    val utr     = selectedUpiApp
    val token   = depositMessage
    val payExp  = pendingUtr
    // Any missing session value, a non-positive timestamp or a blank reference fails without a
    // network call.
    val status  = if (mobile == null || utr == null || token == null
        || payExp.isNullOrBlank() || timestamp <= 0L || depositRef.isBlank()) {
        AddFundsActivity.DepositStatus.FAILED
    } else {
        withContext(Dispatchers.IO) { completeDeposit(mobile, payExp, utr, depositRef, token, this@submitDeposit) }
    }
    depositInProgress = false
    when (status) {
        AddFundsActivity.DepositStatus.OK_PENDING -> showToast("Payment submitted for verification. Balance updates after confirmation.")
        else                    -> showToast("Could not submit deposit. Contact support with ref: ${selectedUpiApp ?: ""}")
    }
}
