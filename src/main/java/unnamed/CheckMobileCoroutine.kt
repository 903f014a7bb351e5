/*
 * Sends the mobile number to the repository's check call, then switches to the main dispatcher so
 * the response, or any thrown exception, is handled against the activity's views.
 */
package unnamed

import com.melvonor.ui.LoginActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class CheckMobileCoroutine(private val mobile: String, private val activity: LoginActivity) {

    suspend fun invoke() {
        try {
            val response = ApiClientHolder2.getRepository().checkMobile(mapOf("mobile" to mobile))
            withContext(Dispatchers.Main) {
                ProceedResultHandler(activity, response).invoke()
            }
        } catch (e: Exception) {
            withContext(Dispatchers.Main) {
                NetworkErrorHandler(activity, e).invoke()
            }
        }
    }
}
