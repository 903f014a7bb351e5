/*
 * Turns the mobile-check response into the login screen's next state: password entry for an active
 * account, sign-up when isActive is false, or a notice otherwise. It clears loading first and sets
 * the activity's authMode to match the visible section.
 */
package unnamed

import android.view.View
import com.melvonor.ui.LoginActivity
import retrofit2.Response

class ProceedResultHandler(
    private val activity: LoginActivity,
    private val response: Response<AuthResponse>
) {
    fun invoke() {
        activity.setLoading(false)
        if (response.isSuccessful && response.body()?.account != null) {
            val account = response.body()?.account
            val isActive = account?.isActive ?: false
            // Both checks must pass; a null status defaults to "Inactive", which fails the
            // case-sensitive contains, so isActive true with no status reaches the
            // inactive-account notice.
            if (isActive && (account?.status ?: "Inactive").contains("Active")) {
                // Existing active account: ask for the password
                activity.authMode = 2
                activity.passwordSection.visibility = View.VISIBLE
                activity.signupSection.visibility = View.GONE
                activity.btnAction.text = "LOGIN"
                activity.etPassword.requestFocus()
            } else if (!isActive) {
                // No active account: show the sign-up form
                activity.authMode = 3
                activity.passwordSection.visibility = View.GONE
                activity.signupSection.visibility = View.VISIBLE
                activity.btnAction.text = "SIGN UP"
                activity.etName.requestFocus()
            } else {
                ToastHelper.showNoticeForMessage(activity, "Account inactive. Contact support.")
            }
        } else {
            ToastHelper.showNoticeForMessage(activity, "Check failed: ${response.message()}")
        }
    }
}
