/*
 * Opens a deposit session for a mobile and amount and builds a DepositSession from the untyped
 * data map of the reply. It returns null whenever the call, the body or any required field fails.
 */
package com.melvonor.ui

import unnamed.ApiClientHolder2

internal suspend fun initDepositSession(mobile: String, amount: String): AddFundsActivity.DepositSession? {
    return try {
        val body = mapOf("mobile" to mobile, "amount" to amount)
        val response = ApiClientHolder2.getRepository().initDeposit(body)
        if (!response.isSuccessful) return null

        val holder = response.body()
        if (holder == null || !holder.success) return null

        val data = holder.getData() as? Map<*, *> ?: return null
        val utr = data["utr"]?.toString()?.trim().orEmpty()
        val payToken = data["pay_token"]?.toString()?.trim().orEmpty()
        // pay_exp may arrive as a number or as text: "1700" gives 1700, while "abc" or a missing
        // key gives 0.
        val payExp = when (val exp = data["pay_exp"]) {
            is Number -> exp.toLong()
            null -> 0L
            else -> exp.toString().toLongOrNull() ?: 0L
        }
        // A blank or missing server amount falls back to the amount that was requested.
        val txnAmount = data["amount"]?.toString()?.trim().orEmpty().ifBlank { amount }

        // An expiry of zero or less counts as missing, so the session is rejected.
        if (utr.isBlank() || payToken.isBlank() || payExp <= 0L) return null

        AddFundsActivity.DepositSession(
            utr = utr,
            payToken = payToken,
            payExp = payExp,
            amount = txnAmount
        )
    } catch (e: Exception) {
        null
    }
}
