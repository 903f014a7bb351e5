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
            val response = ApiClientHolder2.getApiService().fetchProfile(CoroutineUtils.singletonMap("mobile" to mobile))
            withContext(Dispatchers.Main) {
                if (response.isSuccessful && response.data?.isSuccess() == true) {
                    // A failed response or missing profile leaves every field as it was.
                    response.data?.profile()?.let { profile ->
                        val name = profile.name() ?: activity.prefManager.getUserName() ?: "User"
                        val email = profile.email() ?: ""
                        val joinedDate = profile.joinedDate() ?: "--"
                        val accountStatus = profile.accountStatus() ?: "Active"
                        
                        // Upper-cases the first character with Locale.ROOT; an empty name gives
                        // "U".
                        activity.tvProfileInitial.text = name.firstOrNull()?.toString()?.uppercase(Locale.ROOT) ?: "U"
                        activity.tvProfileName.text = name
                        activity.etProfileName.setText(name)
                        activity.etProfileEmail.setText(email)
                        activity.tvJoinedDate.text = joinedDate
                        activity.tvAccountStatus.text = accountStatus
                        
                        // Status matching ignores case, so "Active" and "ACTIVE" both take the
                        // active colour; unknown statuses get the neutral grey.
                        val statusColor = when (accountStatus.lowercase(Locale.ROOT)) {
                            "active" -> 0xFF10B981.toInt()
                            "blocked", "inactive" -> 0xFFEF4444.toInt()
                            else -> 0xFF6B7280.toInt()
                        }
                        activity.tvAccountStatus.setTextColor(statusColor)
                    }
                }
            }
        } catch (e: Exception) {
            // Errors are ignored
        }
    }
}
