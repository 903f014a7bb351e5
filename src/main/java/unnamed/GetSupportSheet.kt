/*
 * Shows a support bottom sheet that opens at once with a loading text, then fetches contact
 * numbers on the IO dispatcher. Back on the main thread it fills in the phone display and wires up
 * the call and WhatsApp rows. A failed or empty fetch leaves both raw numbers empty, so both rows
 * fall back to the default contact phone string. The call row prefers the primary number and the
 * WhatsApp row prefers the secondary one, and each falls back to the other.
 */
package unnamed

import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.TextView
import android.widget.Toast
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.melvonor.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import androidx.lifecycle.lifecycleScope

object GetSupportSheet {

    fun show(activity: BasePageActivity) {
        val sheet = BottomSheetDialog(activity)
        val sheetView = activity.layoutInflater.inflate(R.layout.bottom_sheet_get_support, null)
        sheet.setContentView(sheetView)
        val tvPhone = sheetView.findViewById<TextView>(R.id.tvSupportPhoneDisplay)
        val rowCall = sheetView.findViewById<View>(R.id.rowSupportCall)
        val rowWsp = sheetView.findViewById<View>(R.id.rowSupportWhatsapp)
        tvPhone.text = activity.getString(R.string.support_loading_phone)
        sheet.show()

        // This runs in the activity's lifecycle scope, so the fetch is cancelled with the activity
        // while the sheet is already visible.
        activity.lifecycleScope.launch(Dispatchers.IO) {
            var primaryRaw = ""
            var secondaryRaw = ""
            try {
                val response = ApiClientHolder2.getRepository().getContact(emptyMap())
                if (response.isSuccessful) {
                    val contactsData = response.body()
                    if (contactsData != null && contactsData.success) {
                        val contacts = contactsData.data
                        if (contacts != null) {
                            primaryRaw = contacts.phone?.trim().orEmpty()
                            secondaryRaw = contacts.number()?.trim().orEmpty()
                        }
                    }
                }
            } catch (e: Exception) {
            }
            
            val fb = activity.getString(R.string.default_contact_phone)
            // For example, a blank phone with a secondary of "98765 43210" gives tel "98765
            // 43210", and if both are blank tel becomes the default string.
            val tel = primaryRaw.ifBlank { secondaryRaw }.ifBlank { fb }
            // Only digits are kept for the link, so "+91 98765-43210" becomes "919876543210".
            val waDigits = secondaryRaw.ifBlank { primaryRaw }.ifBlank { fb }.replace(
                Regex("[^0-9]"),
                "",
            )
            val telDigits = tel.replace(Regex("[^0-9]"), "")

            withContext(Dispatchers.Main) {
                var display = tel.trim()
                if (!display.startsWith("+")) {
                    val digits = display.replace(Regex("[^0-9]"), "")
                    if (digits.isNotEmpty()) {
                        // Ten bare digits are treated as a local number and get +91, so "98765
                        // 43210" shows as "+919876543210". Any other count just gets a plus, so
                        // "919876543210" also shows as "+919876543210".
                        display = if (digits.length == 10) "+91$digits" else "+$digits"
                    }
                }
                tvPhone.text = display
                rowCall.setOnClickListener {
                    // telDigits comes from tel, so this is blank only when tel has no digits, and
                    // in that case display is tel unchanged.
                    if (telDigits.isNotBlank()) {
                        activity.startActivity(
                            // The dialler gets the digits of the number shown, with its country code.
                            Intent(Intent.ACTION_DIAL, Uri.parse("tel:+" + display.replace(Regex("[^0-9]"), "")))
                        )
                    } else {
                        activity.showToast(activity.getString(R.string.support_number_unavailable))
                    }
                }
                rowWsp.setOnClickListener {
                    if (waDigits.isBlank()) {
                        activity.showToast(activity.getString(R.string.support_number_unavailable))
                        return@setOnClickListener
                    }
                    // The prefill text is URI-encoded so that spaces and symbols survive inside
                    // the text query parameter.
                    val enc = Uri.encode(activity.getString(R.string.support_whatsapp_prefill))
                    val waUri = Uri.parse("https://wa.me/$waDigits?text=$enc")
                    // If no app handles the link, startActivity throws, and the catch shows the
                    // install hint instead of crashing.
                    try {
                        activity.startActivity(Intent(Intent.ACTION_VIEW, waUri))
                    } catch (e: Exception) {
                        Toast.makeText(
                            activity,
                            activity.getString(R.string.support_whatsapp_install_hint),
                            Toast.LENGTH_SHORT,
                        ).show()
                    }
                }
            }
        }
    }
}
