package unnamed

import com.melvonor.ui.WithdrawFundsActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class WithdrawStatusChecker(private val activity: WithdrawFundsActivity) {

    suspend fun check() {
        try {
            val response = ApiClientHolder.apiService().getWithdrawStatus(WithdrawStatusRequest)
            withContext(Dispatchers.Main) {
                if (response.isSuccessful) {
                    response.data?.let { data ->
                        if (data.isAvailable) {
                            // A missing transaction block counts as enabled, so only an explicit
                            // false disables withdrawals.
                            activity.upiEnabled = data.transaction?.enabled ?: true
                            if (!activity.upiEnabled) {
                                activity.showMessage(data.message ?: "Withdrawals not available today")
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
