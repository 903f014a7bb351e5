/*
 * Loads up to 100 withdrawal records for a mobile number through the shared repository and hands
 * the result to the withdraw history screen. The request runs on the caller's dispatcher, and each
 * screen update switches to the main thread. Any failure, whether an unsuccessful response or a
 * thrown exception, ends in a toast instead of a list.
 */
package unnamed

import com.melvonor.R
import com.melvonor.ui.WithdrawHistoryActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class FetchHistoryCoroutine(
    private val mobile: String,
    private val activity: WithdrawHistoryActivity
) {
     suspend operator fun invoke() {

        try {
            val response = ApiClientHolder2.getRepository().getWithdrawalHistory(
                mapOf(
                    "mobile" to mobile,
                    "limit" to 100
                )
            )

            val payload = response.body()

            withContext(Dispatchers.Main) {
                // Both the HTTP status and the body's success flag must pass, so a 2xx with
                // success false or a null body goes to the toast.
                if (response.isSuccessful && payload?.success == true) {
                    // A missing data block or transaction list becomes an empty list, so the
                    // screen shows its empty-state texts.
                    val transactions = payload.data?.transactions.orEmpty()
                    activity.showTransactions(
                        transactions,
                        activity.getString(R.string.empty_state_withdraw_title),
                        activity.getString(R.string.empty_state_withdraw_subtitle)
                    )
                } else {
                    activity.showToast(payload?.message ?: "Unable to load history")
                }
            }
        } catch (exception: Exception) {
            withContext(Dispatchers.Main) {
                activity.showToast("Network error while loading history")
            }
        }
    }
}
