/*
 * Sends an account update through getBankDetails with action "update", then reports the result by
 * toast on Dispatchers.Main. Every outcome clears loading and re-enables btnSave. A successful
 * save calls fetchBankDetails to reload the stored details.
 */
package unnamed

import com.melvonor.ui.BankDetailsActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun BankDetailsActivity.saveBankDetailsContinuation(mobile: String, accHolder: String, accNum: String, ifsc: String, bankName: String) {
    try {
        // The branch field is always sent empty, and the other fields are passed on as given.
        val params = mapOf(
            "mobile" to mobile,
            "action" to "update",
            "account_holder" to accHolder,
            "account_number" to accNum,
            "ifsc" to ifsc,
            "bank_name" to bankName,
            "branch" to ""
        )

        val api = ApiClientHolder2.getRepository()

        val response = api.getBankDetails(params)

        withContext(Dispatchers.Main) {
            // Unlock
            setLoading(false)
            btnSave.isEnabled = true

            // Both the HTTP status and the body's success flag must pass; otherwise the server's
            // message is shown, or the generic text if it is null.
            if (response.isSuccessful && response.body()?.success == true) {
                showToast("Bank details saved successfully")
                fetchBankDetails()
            } else {
                showToast(response.body()?.message ?: "Failed to save bank details")
            }
        }

    } catch (e: Exception) {
        withContext(Dispatchers.Main) {
            setLoading(false)
            btnSave.isEnabled = true
            showToast("Network error: " + e.message)
        }
    }
}
