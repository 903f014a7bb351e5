/*
 * Fetches a contact phone number, strips it to digits and plus signs, and opens the system dialer
 * prefilled with it on the main thread. A failed fetch, a blank result or a failed launch ends
 * without any visible effect.
 */
package unnamed

import android.content.Context
import android.content.Intent
import android.net.Uri
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.util.regex.Pattern

suspend fun fetchAndDial(context: Context) {
        val phone = try { ApiClientHolder2.getRepository().getContact(emptyMap()).body()?.data?.phone } catch (e: Exception) { null }

        withContext(Dispatchers.Main) {
            val clean = phone?.let {
                // Removes every character except digits and '+', so "+91 (98) 765-43" becomes
                // "+919876543".
                val p = Pattern.compile("[^0-9+]")
                val matcher = p.matcher(it)
                matcher.replaceAll("")
            }

            if (clean.isNullOrBlank()) return@withContext
            try {
                val intent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:$clean"))
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                context.startActivity(intent)
            } catch (_: Exception) {
            }
        }
 }
