/*
 * Sends one payment-number update for BankDetailsActivity and shows the result in its UI.
 * paymentType chooses which of three wallet fields changes. The request runs on the caller's
 * dispatcher and all UI work runs on Main. On every outcome (success, server refusal or exception)
 * the loading state is cleared and both buttons are enabled again.
 */
package unnamed

import android.widget.Button
import com.melvonor.ui.BankDetailsActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class SavePaymentNumbersCoroutine(
    private val mobile: String,
    private val paymentField: String,
    private val number: String,
    private val activity: BankDetailsActivity,
    private val saveButton: Button,
    private val paymentType: Int,
    private val dialog: androidx.appcompat.app.AlertDialog,
    private val displayText: String
) {
    suspend fun save() {
        try {
            // The number is sent twice, under "number" and under the key named by paymentField
            // itself, through the bank-details call with action "update_payment".
            val response = ApiClientHolder2.getRepository().getBankDetails(mapOf(
                "mobile" to mobile,
                "action" to "update_payment",
                "payment_field" to paymentField,
                "number" to number,
                paymentField to number
            ))
            
            withContext(Dispatchers.Main) {
                activity.setLoading(false)
                saveButton.isEnabled = true
                activity.btnSave.isEnabled = true
                
                if (response.isSuccessful && response.body()?.success == true) {
                    // A paymentType outside 0 to 2 updates no field, yet still closes the dialog
                    // and shows the success toast.
                    when (paymentType) {
                        // A blank number, such as "" or "  ", is stored as given but displayed as
                        // "Not Added".
                        0 -> { activity.paytmNumber = number; activity.tvPaytmValue.text = if (number.isBlank()) "Not Added" else number }
                        1 -> { activity.phonePeNumber = number; activity.tvPhonePeValue.text = if (number.isBlank()) "Not Added" else number }
                        2 -> { activity.gpayNumber = number; activity.tvGpayValue.text = if (number.isBlank()) "Not Added" else number }
                    }
                    // The dialog closes only on success, so after a failure it stays open for
                    // another try.
                    dialog.dismiss()
                    activity.showToast("$displayText number updated successfully")
                } else {
                    // The server's message is preferred. Otherwise, with displayText "Paytm", the
                    // fallback reads "Failed to update Paytm number".
                    val errorMessage = response.body()?.message ?: "Failed to update $displayText number"
                    activity.showToast(errorMessage)
                }
            }
        } catch (e: Exception) {
            // This repeats the reset from the normal path so that thrown failures also unlock the
            // UI. The toast may read "Network error: null" when the exception has no message.
            withContext(Dispatchers.Main) {
                activity.setLoading(false)
                saveButton.isEnabled = true
                activity.btnSave.isEnabled = true
                activity.showToast("Network error: ${e.message}")
            }
        }
    }
}
