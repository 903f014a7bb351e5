package com.melvonor.ui

import unnamed.SettingsResponse

/**
 * A null value is stored as an empty string, so lastMessage is never null.
 */
suspend fun applySettingValueCoroutine(activity: HomeActivity, settings: SettingsResponse) {
    activity.lastMessage = settings.value ?: ""
}
