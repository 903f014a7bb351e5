/*
 * Sends the saved user id with the current and new password through the repository's
 * change-password call. On the main thread it then hides the progress bar, re-enables the button
 * and shows the outcome. An exception gets the same reset and a network-error toast.
 */
package unnamed

import android.content.Context
import android.view.View
import com.melvonor.R
import com.melvonor.ui.ChangePasswordActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun ChangePasswordActivity.changePassword(current: String, new: String) {
    try {
        val prefs = getSharedPreferences("radhamatka_prefs", Context.MODE_PRIVATE)
        val api = ApiClientHolder2.getRepository()
        // A missing saved id falls back to 0 and is sent as "0".
        val params = mapOf(
            "user_id" to prefs.getInt("user_id", 0).toString(),
            "current_password" to current,
            "new_password" to new
        )
        val response = api.changePassword(params)
        withContext(Dispatchers.Main) {
            progressBar.visibility = View.GONE
            btnChangePassword.isEnabled = true
            val body = response.body()
            // Both the HTTP status and the body's success flag must pass; a null body counts as
            // failure.
            if (response.isSuccessful && body?.success == true) {
                showToast(getString(R.string.pin_changed_success))
                etCurrentPassword.text.clear()
                etNewPassword.text.clear()
                etConfirmPassword.text.clear()
                // The screen closes 1500 ms later, after the fields are cleared.
                btnChangePassword.postDelayed({ finish() }, 1500)
            } else {
                showToast(body?.message ?: "Failed to change password")
            }
        }
    } catch (e: Exception) {
        withContext(Dispatchers.Main) {
            progressBar.visibility = View.GONE
            btnChangePassword.isEnabled = true
            showToast(getString(R.string.toast_network_error))
        }
    }
}
