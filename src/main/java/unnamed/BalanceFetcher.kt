/*
 * Asks the wallet repository for a mobile number's balance, stores it on the activity as a double
 * and shows it on the main thread in whole rupees. Any failure leaves the previous value and text
 * as they were.
 */
package unnamed

import com.melvonor.ui.JodiActivity
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun fetchBalance(mobile: String, activity: JodiActivity) {
    try {
        val response = ApiClientHolder2.getRepository().getWalletBalance(
            mapOf("mobile" to mobile)
        )
        if (response.isSuccessful) {
            val body = response.body()
            if (body != null && body.success) {
                // Commas are stripped so a grouped value such as "1,250.50" parses as 1250.5,
                // which is then shown as "₹1251". A missing or unparsable value becomes 0.0.
                val amountStr = body.data?.balance?.replace(",", "")
                activity.availableBalance = amountStr?.toDoubleOrNull() ?: 0.0
                withContext(Dispatchers.Main) { updateBalanceText(activity) }
            }
        }
    } catch (e: CancellationException) {
        // A cancelled caller stops here too.
        throw e
    } catch (e: Exception) {
        // Silent fail, keep UI defaults
    }
}

private fun updateBalanceText(activity: JodiActivity) {
    val formatted = String.format("%.0f", activity.availableBalance)
    activity.tvBalance.text = "₹$formatted"
}
