package unnamed

import android.widget.EditText
import com.melvonor.R
import com.melvonor.ui.WithdrawFundsActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun fetchBankDetails(mobile: String, activity: WithdrawFundsActivity) {
        try {
            val response = ApiClientHolder.apiService().fetchBankDetails(
                mapOf(
                    "mobile" to mobile,
                    "action" to "get",
                )
            )
            withContext(Dispatchers.Main) {
                if (response.isSuccessful) {
                    val data = response.data
                    if (data != null && data.isValid) {
                        val bd = data.details
                        if (bd != null) {
                            val bank = bd.bankName ?: ""
                            val ifsc = bd.ifsc ?: ""
                            val name = bd.accountHolder ?: ""
                            val accNum = bd.accountNumber ?: ""
                            // The saved text is blank when no bank name came back, even if other
                            // fields are present.
                            activity.savedBankDetails = if (bank.isNotEmpty())
                                "$name | $accNum | A/C: $bank | IFSC: $ifsc"
                            else ""
                            // The field is only filled when bank is the current method, though the
                            // saved text is kept either way.
                            if (activity.paymentMethod == "bank") activity.rootView?.findViewById<EditText>(R.id.etWithdrawPayment)?.setText(activity.savedBankDetails)
                        }
                    }
                }
            }
        } catch (e: Exception) { /* ignore */ }
}
