package com.melvonor.ui

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import unnamed.loadPayeeVpa

/**
 * Coroutine helper for starting a UPI payment flow.
 */
internal suspend fun AddFundsActivity.startUpiFlow(depositId: String, upiPackage: String?) {
    // The VPA is loaded only when blank, and checked again afterwards because the load can still
    // leave it blank.
    if (upiId.isBlank()) {
        withContext(Dispatchers.IO) { loadPayeeVpa() }
    }
    if (upiId.isBlank()) {
        showToast("UPI receiver not configured. Contact support.")
        depositInProgress = false
        return
    }
    val mobile = prefManager.getMobile()
    val session = mobile?.let {
        // A null mobile skips the network call and leaves session null, which the next check
        // treats as a failure.
        withContext(Dispatchers.IO) { initDepositSession(it, depositId) }
    }
    if (session == null) {
        showToast("Could not start payment session. Try again.")
        depositInProgress = false
        return
    }
    selectedUpiApp = session.utr
    depositMessage = session.payToken
    timestamp = session.payExp
    pendingUtr = session.amount
    val deepLink = "upi://pay?pa=$upiId&pn=${Uri.encode(merchantName)}&tn=${Uri.encode("Deposit ${session.utr}")}&am=${session.amount}&cu=INR&tr=${session.utr}"
    val baseIntent = Intent(Intent.ACTION_VIEW).apply { data = Uri.parse(deepLink) }
    var launched = false
    try {
        val pk = resolveUpiPackage(baseIntent, upiPackage.orEmpty())
        // A null or blank package falls back to the system chooser when any installed activity can
        // handle the base intent.
        if (!pk.isNullOrBlank()) {
            val intent = Intent(Intent.ACTION_VIEW).apply { data = Uri.parse(deepLink); setPackage(pk) }
            resultLauncher.launch(intent); launched = true
        } else if (packageManager.queryIntentActivities(baseIntent, 0).isNotEmpty()) {
            showToast("Opening UPI…"); resultLauncher.launch(Intent.createChooser(baseIntent, "Pay with UPI")); launched = true
        } else {
            showToast("No UPI app found")
        }
    } catch (e: ActivityNotFoundException) { showToast("No UPI app found") }
    if (!launched) { showToast("Could not launch UPI app"); depositInProgress = false; return }
}
