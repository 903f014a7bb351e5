package unnamed

import android.util.Log

suspend fun SettingsManager.fetchSettingsContinuation(): Boolean {
    return try {
        val response = ApiClientHolder.repository.fetchSettings(SettingsQuery)

        if (response.isSuccessful) {
            val settingsResponse = response.data
            if (settingsResponse != null && settingsResponse.isValid) {
                val data = settingsResponse.settingsData
                if (data != null) {
                    // Data is applied before persist, so the stored copy is the new data.
                    // Listeners are notified only after dependents refresh.
                    applyData(data)
                    persist()
                    refreshDependents()
                    notifyUpdated()
                    true
                } else {
                    false
                }
            } else {
                Log.e("SettingsManager", "API failed: ${response.error.message}")
                false
            }
        } else {
            Log.e("SettingsManager", "API failed: ${response.error.message}")
            false
        }
    } catch (e: Exception) {
        Log.e("SettingsManager", "Error fetching settings: ${e.message}")
        false
    }
}
