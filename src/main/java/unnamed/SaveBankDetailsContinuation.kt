package unnamed

import com.melvonor.ui.BankDetailsActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun BankDetailsActivity.saveBankDetailsContinuation(mobile: String, accHolder: String, accNum: String, ifsc: String, bankName: String) {
    try {
        // Branch is always sent empty and action is always "update".
        val params = mapOf(
            "mobile" to mobile,
            "action" to "update",
            "account_holder" to accHolder,
            "account_number" to accNum,
            "ifsc" to ifsc,
            "bank_name" to bankName,
            "branch" to ""
        )

        val api = ApiClientHolder.apiService()

        val response = api.updateBankDetails(params)

        withContext(Dispatchers.Main) {
            // Unlock
            setLoading(false)
            btnSave.isEnabled = true

            if (response.isSuccess && response.data?.isSuccess == true) {
                showMessage("Bank details saved successfully")
                // Details are fetched again only after a confirmed save.
                fetchBankDetails()
            } else {
                showMessage(response.data?.message ?: "Failed to save bank details")
            }
        }

    } catch (e: Exception) {
        withContext(Dispatchers.Main) {
            setLoading(false)
            btnSave.isEnabled = true
            showMessage("Network error: " + e.message)
        }
    }
}
