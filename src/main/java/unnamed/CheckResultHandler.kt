/*
 * Reacts to the server's answer to a mobile-number check: a registered account opens a prefilled
 * WhatsApp chat, an unknown one switches the form to sign-up, and failure shows a toast.
 */
package unnamed

import android.content.Intent
import android.net.Uri
import android.view.View
import com.melvonor.ui.LoginActivity
import retrofit2.Response
import java.net.URLEncoder
import java.util.regex.Pattern

fun checkResultHandler(activity: LoginActivity, resp: Response<AuthResponse>, phone: String) {
    // Cleared first so the loading state ends on every branch below.
    activity.setLoading(false)
    val data = resp.body()
    if (resp.isSuccessful && data != null) {
        val account = data.account
        // A null account counts as unregistered, and the name then becomes empty.
        val isRegistered = account?.isRegistered() == true
        val name = account?.displayName().orEmpty()
        if (isRegistered) {
            // Registered number: open a WhatsApp chat with the support number asking for a reset
            try {
                // Keeps only the digits of activity.lastMobile, so "+1 (555) 0100" becomes
                // "15550100".
                val telegramUsername = Pattern.compile("[^0-9]").matcher(activity.lastMobile).replaceAll("")
                val message = URLEncoder.encode(
                    "\nNumber: $phone\nName: $name\nI forgot my password\n            ".trimIndent(), "UTF-8")
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse("https://wa.me/$telegramUsername?text=$message"))
                activity.startActivity(intent)
            } catch (e: Exception) { ToastHelper.showNoticeForMessage(activity, "Could not open WhatsApp: ${e.message}") }
        } else {
            // Unknown number: switch the form to sign-up mode
            activity.authMode = 3
            activity.passwordSection.visibility = View.GONE
            activity.signupSection.visibility = View.VISIBLE
            activity.btnAction.text = "SIGN UP"
            activity.etName.requestFocus()
            ToastHelper.showNoticeForMessage(activity, "Number not registered. Please sign up.")
        }
    } else { ToastHelper.showNoticeForMessage(activity, "Check failed: ${resp.message()}") }

}
