/*
 * Loads the support contact from the repository and shows its phone, reduced to digits, in the
 * withdraw screen's support TextView. The network call runs in the caller's context, and view
 * updates switch to Dispatchers.Main. The raw phone is kept in supportContact. A failed response
 * or a thrown exception shows the default_contact_phone string instead.
 */
package unnamed

import android.widget.TextView
import com.melvonor.R
import com.melvonor.ui.WithdrawFundsActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun WithdrawFundsActivity.fetchContactInfoContinuation() {
    try {
        val response = ApiClientHolder2.getRepository().getContact(emptyMap())
        withContext(Dispatchers.Main) {

            // A non-success HTTP status, a null body, or a body whose success flag isn't true all
            // lead to the default phone.
            if (!response.isSuccessful || response.body()?.success != true) {
                val defaultPhone = contentContainer?.findViewById<TextView>(R.id.tvWithdrawSupportPhone)
                defaultPhone?.setText(getString(R.string.default_contact_phone))
                return@withContext
            }

            // Null data returns quietly, leaving both the TextView and supportContact unchanged.
            val contact = response.body()?.data ?: return@withContext
            val phone = contact.phone ?: ""
            supportContact = phone
            // Every non-digit is removed for display, e.g. "+91 98-76" becomes "9198 76" without
            // spaces, "919876", while supportContact keeps the raw phone.
            val cleanPhone = phone.replace("[^0-9]".toRegex(), "")

            val txtPhone = contentContainer?.findViewById<TextView>(R.id.tvWithdrawSupportPhone) ?: return@withContext
            // If the phone has no digits at all, for example "+-", the default string is shown
            // even though supportContact now holds "+-".
            if (cleanPhone.isNotBlank()) {
                txtPhone.text = cleanPhone
            } else {
                txtPhone.text = getString(R.string.default_contact_phone)
            }
        }
    } catch (e: Exception) {
        val defaultPhone = contentContainer?.findViewById<TextView>(R.id.tvWithdrawSupportPhone)
        defaultPhone?.setText(getString(R.string.default_contact_phone))
    }
}
