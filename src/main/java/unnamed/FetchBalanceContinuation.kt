package unnamed

import com.melvonor.ui.PannaActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Body of the coroutine launched by fetchBalance(): loads the wallet balance and
 * shows it on the main thread.
 */
suspend fun PannaActivity.fetchBalanceContinuation(
    mobile: String
) {
    try {
        val res = ApiClientHolder2.getRepository().getWalletBalance(mapOf("mobile" to mobile))
        if (res.isSuccessful) {
            val body = res.body()
            if (body != null && body.success) {
                // Thousands separators are stripped, so "1,234.50" becomes 1234.5. A missing or
                // unparsable amount becomes 0.0.
                balanceAmount = body.data?.balance?.replace(",", "")?.toDoubleOrNull() ?: 0.0
                // The balance text is a view, so it is updated on the main thread.
                withContext(Dispatchers.Main) { updateBalanceText() }
            }
        }
    } catch (e: Exception) { /* silently ignore */ }
}

private fun PannaActivity.updateBalanceText() {
    // "%.0f" rounds half up, so 1234.5 shows as "₹1235".
    tvBalance.text = "₹${String.format("%.0f", balanceAmount)}"
}
