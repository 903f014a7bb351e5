/*
 * Asks the repository whether withdrawals are open and copies the answer into the activity's
 * upiEnabled flag on the main thread, showing a toast when they are closed. Only a successful HTTP
 * response whose body reports success changes anything.
 */
package unnamed

import com.melvonor.ui.WithdrawFundsActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class WithdrawStatusChecker(private val activity: WithdrawFundsActivity) {

    suspend fun check() {
        try {
            val response = ApiClientHolder2.getRepository().getWithdrawStatus(emptyMap())
            withContext(Dispatchers.Main) {
                if (response.isSuccessful) {
                    response.body()?.let { body ->
                        if (body.success) {
                            // A missing data object counts as enabled.
                            activity.upiEnabled = body.data?.enabled ?: true
                            if (!activity.upiEnabled) {
                                activity.showToast(body.message ?: "Withdrawals not available today")
                            }
                        }
                    }
                }

            }
        } catch (e: Exception) {
            // A failed status check leaves the current state unchanged
        }
    }
}
