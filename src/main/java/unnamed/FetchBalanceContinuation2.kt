/*
 * Fetches the wallet balance for the given mobile number and, if the call succeeds, stores it in
 * balance and shows it as a currency-prefixed whole number; unsuccessful responses and exceptions
 * leave the field and label unchanged.
 */
package unnamed

import com.melvonor.ui.DoublePanaBulkActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Coroutine body of DoublePanaBulkActivity.fetchBalance().
 * Loads the wallet balance and shows it; failures are ignored.
 */
suspend fun DoublePanaBulkActivity.fetchBalance(mobile: String) {
    try {
        val resp = ApiClientHolder2.getRepository().getWalletBalance(mapOf("mobile" to mobile))
        if (resp.isSuccessful()) {
            if (resp.body()?.success == true) {
                // Commas are stripped before parsing, so "1,250.5" becomes 1250.5; a missing or
                // unparseable value becomes 0.0 and is still displayed.
                val balStr = resp.body()?.data?.balance?.replace(",", "")?.toDoubleOrNull() ?: 0.0
                balance = balStr
                withContext(Dispatchers.Main) {
                    tvBalance.text = "\u20b9${String.format("%.0f", balance)}"
                }
            }
        }
    } catch (e: Exception) {}
}
