/*
 * Fetches the wallet balance for a mobile number and stores it as limitPoints. It then shows the
 * value, rounded and with a rupee sign, on the main thread. Failed responses and exceptions leave
 * both untouched.
 */
package unnamed

import com.melvonor.ui.MotorActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun MotorActivity.fetchBalance(mobile: String) {
        try {
            val response = ApiClientHolder2.getRepository().getWalletBalance(
                mapOf("mobile" to mobile)
            )

            if (response.isSuccessful) {

                val body = response.body()

                if (body != null && body.success) {

                    // Commas are removed before parsing, so "2,000" gives 2000.0 (₹2000); missing
                    // or unparsable values give 0.0.
                    val result = body.data
                        ?.balance
                        ?.replace(",", "")
                        ?.toDoubleOrNull() ?: 0.0

                    limitPoints = result

                    withContext(Dispatchers.Main) {
                        tvBalance.text =
                            "₹${String.format("%.0f", limitPoints)}"
                    }
                }
            }

        } catch (e: Exception) {
            // Errors are ignored
        }
    }
