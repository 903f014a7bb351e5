/*
 * Loads saved bank details for a mobile number and stores them on the withdraw activity as one
 * display string, on the main thread. It also fills the payment field when the bank method is
 * selected. Exceptions, unsuccessful responses and missing data leave the activity unchanged.
 */
package unnamed

import android.widget.EditText
import com.melvonor.R
import com.melvonor.ui.WithdrawFundsActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun fetchBankDetails(mobile: String, activity: WithdrawFundsActivity) {
        try {
            val response = ApiClientHolder2.getRepository().fetchBankDetails(
                mapOf(
                    "mobile" to mobile,
                    "action" to "get",
                )
            )
            withContext(Dispatchers.Main) {
                if (response.isSuccessful) {
                    val data = response.body()
                    if (data != null && data.success) {
                        val bd = data.data
                        if (bd != null) {
                            val bank = bd.c() ?: ""
                            val ifsc = bd.e() ?: ""
                            val name = bd.a() ?: ""
                            val accNum = bd.b() ?: ""
                            // An empty bank name gives an empty string even if the other fields
                            // are set. Otherwise name "A", account "123", bank "X" and IFSC "Y"
                            // give "A | A/C: 123 | X | IFSC: Y".
                            activity.bankDetails = if (bank.isNotEmpty())
                                "$name | A/C: $accNum | $bank | IFSC: $ifsc"
                            else ""
                            // The field is only updated while "bank" is the chosen method, but
                            // bankDetails is stored either way.
                            if (activity.paymentMethod == "bank") activity.contentContainer?.findViewById<EditText>(R.id.etWithdrawPayment)?.setText(activity.bankDetails)
                        }
                    }
                }
            }
        } catch (e: Exception) { /* ignore */ }
}
