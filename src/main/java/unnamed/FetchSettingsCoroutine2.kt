/*
 * Loads settings from the API and stores the share link on the given activity. The activity is
 * only touched on the main thread. If the request throws, the method returns at once, and an
 * unsuccessful or invalid response leaves shareUrl as it was.
 */
package unnamed

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import retrofit2.Response

class FetchSettingsCoroutine2(
    public val outer: BasePageActivity
) {
    suspend fun invokeSuspend() {
        try {
            val response: Response<ProfileResponse>
            try {
                response = ApiClientHolder2.getRepository().getSettings(emptyMap())
            } catch (e: Exception) {
                return
            }
            withContext(Dispatchers.Main) {
                if (response.isSuccessful) {
                    val data = response.body()
                    // When isValid() is true but data is null, nothing is changed.
                    if (data?.isValid() == true) {
                        val settingsData = data.data
                        settingsData?.let { settings ->
                            // Get share_url from API
                            outer.shareUrl = settings.shareLink() ?: ""
                            
                            // Description is read but not used
                            val description = settings.description?.trim()
                        }
                    }
                }
            }
        } catch (e: Exception) {
            // Failures are ignored
        }
    }
}
