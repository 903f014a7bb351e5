/*
 * Loads the profile for one mobile number and copies it into ProfileActivity's views. The request
 * runs on the caller's dispatcher, and the view updates then switch to Main. Any exception is
 * swallowed, so a failed request leaves the screen as it was.
 */
package unnamed

import com.melvonor.ui.ProfileActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.util.Locale

class FetchProfileCoroutine(
    private val mobile: String,
    private val activity: ProfileActivity
) {
    suspend fun fetch() {
        try {
            val response = ApiClientHolder2.getRepository().fetchProfile(mapOf("mobile" to mobile))
            withContext(Dispatchers.Main) {
                // Both the HTTP status and the body's own success flag must pass, or no view
                // changes.
                if (response.isSuccessful && response.body()?.success == true) {
                    // A null data object also changes nothing. The name falls back from the
                    // profile value to the stored user name to "User".
                    response.body()?.data?.let { profile ->
                        val name = profile.name ?: activity.prefManager.getUserName() ?: "User"
                        val email = profile.email ?: ""
                        val joinedDate = profile.joinedDate ?: "--"
                        val accountStatus = profile.status ?: "Active"
                        
                        // The initial is the uppercased first character: "alice" gives "A", and an
                        // empty name gives "U".
                        activity.tvProfileInitial.text = name.firstOrNull()?.toString()?.uppercase(Locale.ROOT) ?: "U"
                        activity.tvProfileName.text = name
                        activity.etProfileName.setText(name)
                        activity.emailInput.setText(email)
                        activity.joinedDateText.text = joinedDate
                        activity.accountStatusText.text = accountStatus
                        
                        // The match ignores case, so "Blocked" and "INACTIVE" share a color. Any
                        // other status, including unknown ones, gets the third color.
                        val statusColor = when (accountStatus.lowercase(Locale.ROOT)) {
                            "active" -> 0xFF10B981.toInt()
                            "blocked", "inactive" -> 0xFFEF4444.toInt()
                            else -> 0xFF6B7280.toInt()
                        }
                        activity.accountStatusText.setTextColor(statusColor)
                    }
                }
            }
        } catch (e: Exception) {
            // Errors are ignored
        }
    }
}
