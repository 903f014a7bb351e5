/*
 * Sends the edited profile to the repository on an IO coroutine, then switches to the main thread
 * to reset the save button and either update the stored and displayed name or show an error toast.
 */
package unnamed

import com.melvonor.R
import com.melvonor.ui.ProfileActivity
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

fun ProfileActivity.saveProfile(
    phone: String,
    userName: String,
    email: String
) {
    kotlinx.coroutines.CoroutineScope(kotlinx.coroutines.Dispatchers.IO).launch {
        try {
            val profileData = mutableMapOf<String, String>(
                "mobile" to phone,
                "name" to userName
            )
            // An empty email is left out of the map instead of being sent as an empty value.
            if (email.isNotEmpty()) profileData["email"] = email

            val response = ApiClientHolder2.getRepository().getProfile(profileData)

            withContext(kotlinx.coroutines.Dispatchers.Main) {
                btnSaveProfile.isEnabled = true
                btnSaveProfile.text = getString(R.string.profile_save_changes)

                // A null body counts as failure, so an HTTP success without a parsed body still
                // takes the else branch.
                if (response.isSuccessful && response.body()?.success == true) {
                    showToast(getString(R.string.profile_updated))
                    // Store the new name locally
                    prefManager.prefs.edit().putString("user_name", userName).apply()
                    // An empty name shows "U"; "ana" shows "A".
                    tvProfileInitial.text = userName.firstOrNull()?.toString()?.uppercase() ?: "U"
                    tvProfileName.text = userName
                } else {
                    showToast(response.body()?.message ?: "Failed to update profile")
                }
            }
        } catch (e: Exception) {
            // Any exception thrown in the try block ends here with the same button reset and a
            // generic network-error toast.
            withContext(kotlinx.coroutines.Dispatchers.Main) {
                btnSaveProfile.isEnabled = true
                btnSaveProfile.text = getString(R.string.profile_save_changes)
                showToast(getString(R.string.toast_network_error))
            }
        }
    }
}
