package unnamed

import android.content.Intent
import com.melvonor.ui.HomeActivity
import com.melvonor.ui.SignupActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Sign-up from the separate sign-up screen: registers the user and, on success, stores the session
 * and opens the home screen, as the login screen's sign-up does.
 */
class SignupTask(
    private val name: String,
    private val mobile: String,
    private val pin: String,
    private val firebaseToken: String?,
    private val activity: SignupActivity
) {
    suspend fun invoke() {
        try {
            val response = ApiClientHolder2.getRepository().register(
                mapOf("name" to name, "mobile" to mobile, "password" to pin, "firebase_token" to firebaseToken)
            )
            withContext(Dispatchers.Main) {
                activity.setLoading(false)
                val body = response.body()
                val data = body?.data
                if (!response.isSuccessful || body == null) {
                    activity.showToast("Server error: ${response.code()}")
                } else if (!body.success || data == null) {
                    activity.showToast(body.message ?: "Signup failed")
                } else {
                    activity.prefManager.save(data.token, data.name, data.mobile, data.id)
                    activity.prefManager.prefs.edit().putBoolean("is_logged_in", true).apply()
                    activity.showToast("Signup successful")
                    activity.startActivity(Intent(activity, HomeActivity::class.java))
                    activity.finish()
                }
            }
        } catch (e: Exception) {
            withContext(Dispatchers.Main) {
                activity.setLoading(false)
                activity.showToast("Network error: ${e.message}")
            }
        }
    }
}
