/*
 * Reads the wallet balance, stores it as pointsLimit and shows it rounded to whole rupees on the
 * main thread. All errors are ignored.
 */
package unnamed

import com.melvonor.ui.SingleDigitActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

private suspend fun SingleDigitActivity.fetchBalance(mobile: String) {
    try {
        val response = ApiClientHolder2.getRepository().getWalletBalance(mapOf("mobile" to mobile))
        if (response.isSuccessful && response.body()?.success == true) {
            // Commas are removed before parsing, so "1,250.75" becomes 1250.75 and displays as
            // ₹1251. Unparseable text gives 0.0.
            val balanceStr = response.body()?.data?.balance?.replace(",", "") ?: "0"
            pointsLimit = balanceStr.toDoubleOrNull() ?: 0.0
            withContext(Dispatchers.Main) {
                balanceView.text = "₹${String.format("%.0f", pointsLimit)}"
            }
        }
    } catch (_: Exception) {}
}
