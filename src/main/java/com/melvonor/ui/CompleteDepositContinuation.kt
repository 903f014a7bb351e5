/*
 * Sends the final step of a UPI deposit to the repository and maps the reply to a DepositStatus.
 * The request carries the session fields, the activity's timestamp as pay_exp, and a status fixed
 * to success.
 */
package com.melvonor.ui

import unnamed.ApiClientHolder2

internal suspend fun completeDeposit(
    mobile: String,
    amount: String,
    utr: String,
    txnId: String,
    payToken: String,
    activity: AddFundsActivity
): AddFundsActivity.DepositStatus {
    return try {
        val body = mapOf(
            "mobile" to mobile,
            "amount" to amount,
            "utr" to utr,
            "txn_id" to txnId,
            "pay_token" to payToken,
            "pay_exp" to activity.timestamp,
            "status" to "success"
        )

        val response = ApiClientHolder2.getRepository().finalizeUpiDeposit(body)
        val data = response.body()
        // OK_PENDING needs an HTTP success, a non-null body and a true success flag. Any other
        // reply, or any thrown exception, gives FAILED.
        if (response.isSuccessful && data != null && data.success) {
            AddFundsActivity.DepositStatus.OK_PENDING
        } else {
            AddFundsActivity.DepositStatus.FAILED
        }
    } catch (e: Exception) {
        AddFundsActivity.DepositStatus.FAILED
    }
}
