package unnamed

import android.util.Log
import com.melvonor.ui.LoginActivity

/**
 * Body of the coroutine launched by fetchSupportContact(): loads the support
 * contact number and stores it, or an empty string if it has none.
 */
suspend fun LoginActivity.fetchSupportContactContinuation() {
    try {
        val res = ApiClientHolder2.getRepository().getContact(emptyMap())
        if (res.isSuccessful) {
            val contact = res.body()?.data
            // With no contact object, lastMobile keeps its old value. A contact without a number
            // stores an empty string.
            if (contact != null) {
                lastMobile = contact.number() ?: ""
            }
        }
    } catch (e: Exception) {
        Log.e("Login", "Failed to fetch support contact: ${e.message}")
    }
}
