/*
 * Fetches a mobile number's wallet balance, stores it on the activity and shows it on the main
 * thread; unsuccessful responses and exceptions change nothing.
 */
package unnamed

import com.melvonor.ui.SingleDigitBulkActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun SingleDigitBulkActivity.fetchBalance(mobile: String) {
        try {
            val response = ApiClientHolder2.getRepository().getWalletBalance(
                mapOf("mobile" to mobile)
            )

            if (response.isSuccessful) {
                val body = response.body()
                if (body != null && body.success) {
                    // Commas are stripped first, so "1,250.40" parses to 1250.4 and shows as
                    // ₹1250; a missing or unparsable balance becomes 0.0.
                    balance = body.data
                        ?.balance
                        ?.replace(",", "")
                        ?.toDoubleOrNull() ?: 0.0

                    withContext(Dispatchers.Main) {
                        balanceView.text =
                            "₹${String.format("%.0f", balance)}"
                    }
                }
            }
        } catch (e: Exception) {
            // Errors are ignored
        }
    }
