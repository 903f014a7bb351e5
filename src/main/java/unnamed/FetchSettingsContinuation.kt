/*
 * Fetches settings from the repository and, only when the response is successful, valid and
 * carries data, applies that data to the SettingsManager, persists it and returns true. Every
 * other outcome returns false, and a thrown exception is caught and logged rather than propagated.
 */
package unnamed

import android.util.Log

suspend fun SettingsManager.fetchSettingsContinuation(): Boolean {
    return try {
        val response = ApiClientHolder2.getRepository().getSettings(emptyMap())

        if (response.isSuccessful) {
            val settingsResponse = response.body()
            if (settingsResponse != null && settingsResponse.isValid) {
                val data = settingsResponse.data
                if (data != null) {
                    // Data is applied before persist, so the stored copy is the new data.
                    applyData(data)
                    persist()
                    true
                } else {
                    // A valid response without data returns false without logging anything.
                    false
                }
            } else {
                Log.e("SettingsManager", "API failed: ${response.message()}")
                false
            }
        } else {
            Log.e("SettingsManager", "API failed: ${response.message()}")
            false
        }
    } catch (e: Exception) {
        Log.e("SettingsManager", "Error fetching settings: ${e.message}")
        false
    }
}
