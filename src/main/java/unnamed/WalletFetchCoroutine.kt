/*
 * Loads the wallet balance for a mobile number and shows it on the home screen and in the
 * navigation header. Non-2xx responses, empty bodies, responses with success false and thrown
 * exceptions all lead to the same retry rule: wait 1.5 s and hand the next attempt back to the
 * activity's fetchWallet, or, once attempt reaches ma, just call onDone. onDone is also called
 * after a successful update.
 */
package unnamed

import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import com.melvonor.R
import com.melvonor.ui.HomeActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class WalletFetchCoroutine(
    private val activity: HomeActivity
) {

    /**
     * Loads the wallet balance for [mobile]. On failure it waits 1.5 s and lets the
     * activity fetch again with the next attempt; once [ma] is reached it only calls [onDone].
     */
    fun fetchWallet(
        mobile: String,
        attempt: Int,
        ma: Int,
        onDone: (() -> Unit)? = null
    ) = activity.lifecycleScope.launch {

        try {
            val api = ApiClientHolder2.getRepository()

            // The request body is a map with the single key "mobile".
            val wRes = api.getWalletBalance(mapOf("mobile" to mobile))

            // Example with ma = 3: attempts 1 and 2 each wait 1500 ms and pass on attempt + 1, and
            // attempt 3 only calls onDone.
            if (!wRes.isSuccessful) {
                if (attempt < ma) {
                    // delay suspends without blocking the main thread.
                    delay(1500)
                    withContext(Dispatchers.Main) { activity.fetchWallet(attempt + 1, onDone) }
                } else {
                    withContext(Dispatchers.Main) { onDone?.invoke() }
                }
                // Returns so the body checks below run only on a 2xx response.
                return@launch
            }

            val body = wRes.body() ?: run {
                if (attempt < ma) {
                    delay(1500)
                    withContext(Dispatchers.Main) { activity.fetchWallet(attempt + 1, onDone) }
                } else {
                    withContext(Dispatchers.Main) { onDone?.invoke() }
                }
                return@launch
            }

            if (body.success) {

                withContext(Dispatchers.Main) {

                    // A missing data object or balance is shown as "0".
                    val newBalance = body.data?.balance ?: "0"

                    // The main label gets the formatted amount, while the header below shows the
                    // raw value after a rupee sign.
                    activity.tvWalletBalance.text =
                        AmountFormatter.format(newBalance)

                    // A failure to update the header is ignored, so onDone still runs.
                    try {
                        val header =
                            activity.navigationView
                                .findViewById<TextView>(R.id.headerBalance)
                        header?.text = "₹ $newBalance"
                    } catch (e: Exception) {
                    }

                    onDone?.invoke()
                }

            } else {

                if (attempt < ma) {
                    delay(1500)
                    withContext(Dispatchers.Main) { activity.fetchWallet(attempt + 1, onDone) }
                } else {
                    withContext(Dispatchers.Main) { onDone?.invoke() }
                }
            }

        } catch (e: Exception) {

            // An exception at any step, the request included, follows the same retry rule as a
            // failed response.
            if (attempt < ma) {
                delay(1500)
                withContext(Dispatchers.Main) { activity.fetchWallet(attempt + 1, onDone) }
            } else {
                withContext(Dispatchers.Main) { onDone?.invoke() }
            }
        }
    }
}
