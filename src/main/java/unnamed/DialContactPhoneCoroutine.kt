package unnamed

import android.content.Context
import android.content.Intent
import android.net.Uri
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Fetches the contact phone number and opens the dialer with it.
 * Any failure while fetching leaves the number empty, so nothing is dialed.
 */
suspend fun dialContactPhone(context: Context) {
    val phone: String? = try {
        val response = ApiClientHolder2.getRepository().getContact(emptyMap())
        if (response.isSuccessful()) {
            val data = response.body()
            if (data != null && data.success) data.getData()?.getPhone() else null
        } else {
            null
        }
    } catch (e: Exception) {
        null
    }

    // Only digits and '+' are kept for the dial intent
    withContext(Dispatchers.Main) {
        // Stripping spaces, dashes and brackets gives a plain tel: URI; "+91 98-765" becomes
        // "+9198765".
        val cleaned = phone?.replace(Regex("[^0-9+]"), "")
        // A number made only of other characters cleans to an empty string, so no dialer is
        // opened.
        if (!cleaned.isNullOrBlank()) {
            try {
                val intent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:$cleaned"))
                // The context may not be an Activity, and starting an activity from one needs a
                // new task.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                context.startActivity(intent)
            } catch (e: Exception) {
                // Ignore
            }
        }
    }
}
