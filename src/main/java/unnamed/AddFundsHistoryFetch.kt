/*
 * Fetches wallet history for a mobile number, keeps successful deposits and shows them, or toasts
 * an error. The request runs on the caller's dispatcher, and the result is handled on the main
 * thread.
 */
package unnamed

import com.melvonor.R
import com.melvonor.ui.AddFundsHistoryActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.util.Locale

internal suspend fun AddFundsHistoryActivity.fetchHistory(mobile: String) {
    try {
        val response = ApiClientHolder2.getRepository().getWalletHistory(mapOf("mobile" to mobile, "limit" to 100))
        withContext(Dispatchers.Main) {
            val data = response.body()
            if (response.isSuccessful && data != null && data.success) {
                // Case is ignored, so type "DEPOSIT" with status "Success" is kept, while a null
                // type or status compares as "" and is dropped.
                val transactions = data.data?.transactions
                    ?.filter {
                        (it.type?.lowercase(Locale.getDefault()) ?: "") == "deposit" &&
                            (it.status?.lowercase(Locale.getDefault()) ?: "") == "success"
                    }
                    ?: emptyList()
                showTransactions(transactions, getString(R.string.empty_state_deposit_title), getString(R.string.empty_state_deposit_subtitle))
            } else {
                showToast(data?.message ?: "Unable to load history")
            }
        }
    } catch (_: Exception) {
        // Also reached when the main-thread block above throws, not only on network failure.
        withContext(Dispatchers.Main) { showToast("Network error while loading history") }
    }
}
