/*
 * Checks a phone number with the repository, then passes either the response or any thrown
 * exception to a handler run on the main thread.
 */
package unnamed

import com.melvonor.ui.LoginActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun forgotPasswordCoroutine(phone: String, activity: LoginActivity) {
    try {
        val resp = ApiClientHolder2.getRepository().checkMobile(mapOf("mobile" to phone))
        withContext(Dispatchers.Main){checkResultHandler(activity, resp, phone)}
    } catch (e: Exception) {
        withContext(Dispatchers.Main){networkErrorHandler(activity, e)}
    }
}
