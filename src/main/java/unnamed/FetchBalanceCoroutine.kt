/*
 * Fetches the wallet balance for a mobile number, stores it on the activity as a number and then
 * shows it on the main thread; an unsuccessful response leaves both untouched, and exceptions are
 * swallowed.
 */
package unnamed

import com.melvonor.ui.JodiBulkActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Refreshes the wallet balance and updates the balance TextView.
 */
suspend fun fetchBalance(mobile: String, activity: JodiBulkActivity) {
    try {
        val response = ApiClientHolder2.getRepository().getWalletBalance(mapOf("mobile" to mobile))
        if (response.isSuccessful()) {
            val data = response.body()
            if (data != null && data.success) {
                val balanceText = data.getData()?.getBalance()
                // Commas are stripped before parsing, so "1,250.75" becomes 1250.75; a missing or
                // unparsable balance becomes 0.0.
                activity.balanceLimit = balanceText?.replace(",", "")?.toDoubleOrNull() ?: 0.0
                withContext(Dispatchers.Main) {
                    // "%.0f" rounds to whole rupees, so 1250.75 shows as ₹1251.
                    activity.tvBalance.text = "₹" + String.format("%.0f", activity.balanceLimit)
                }
            }
        }
    } catch (e: Exception) {
        // Silent fail for balance
    }
}
