/*
 * Logs the user in from the login screen: it sends email, password and any stored push token, then
 * on the main thread either shows an error notice or saves the returned user data, opens the home
 * screen and closes the login screen. Any exception from the call is shown as a network error.
 */
package unnamed

import android.content.Intent
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import com.melvonor.ui.HomeActivity
import com.melvonor.ui.LoginActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class PerformLoginCoroutine(
    private val activity: LoginActivity
) {

    /**
     * Returns the Job; because it runs in the activity's lifecycleScope, it is cancelled when the
     * activity is destroyed.
     */
    fun performLogin(email: String, password: String) =
        activity.lifecycleScope.launch {
            try {

                val api = ApiClientHolder2.getRepository()
                // The token is null when none was saved, and it is sent that way.
                val fcm = activity.prefManager.prefs.getString("firebase_token", null)

                val req = LoginRequest(email = email, password = password, fcm)
                val response = api.login(req)

                withContext(Dispatchers.Main) {

                    // Loading is cleared before any check, so every outcome ends it; the catch
                    // branch does the same.
                    activity.setLoading(false)

                    val body = response.body()

                    // An HTTP failure or an empty body shows the code, for example "Server error:
                    // 500".
                    if (!response.isSuccessful || body == null) {
                        val e = "Server error: ${response.code()}"
                        ToastHelper.showNoticeForMessage(activity, e)
                        return@withContext
                    }

                    // The request got through but was rejected, so the server's message is shown,
                    // or a fallback when it has none.
                    if (!body.success || body.data == null) {
                        val m = body.message ?: "Login failed"
                        ToastHelper.showNoticeForMessage(activity, m)
                        return@withContext
                    }

                    val data = body.data

                    activity.prefManager.saveUserData(
                        mobile = data.mobile,
                        token = data.token,
                        email = data.email,
                        wallet = data.wallet
                    )
                    // The token and mobile are passed to both save calls, so both stores get them.
                    activity.prefManager.save(data.token, data.name, data.mobile, data.id)

                    Toast.makeText(
                        activity,
                        body.message ?: "Login successful!",
                        Toast.LENGTH_SHORT
                    ).show()

                    activity.startActivity(
                        Intent(activity, HomeActivity::class.java)
                    )
                    // finish removes the login screen so it is not left under the home screen.
                    activity.finish()
                }

            } catch (e: Exception) {

                withContext(Dispatchers.Main) {

                    activity.setLoading(false)

                    ToastHelper.showNoticeForMessage(
                        activity,
                        "Network error: ${e.message}"
                    )

                }
            }
        }


}
