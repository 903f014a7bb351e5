/*
 * Stores the settings description as the activity's lastMessage, or an empty string when it is
 * null.
 */
package com.melvonor.ui

import unnamed.SettingsData

suspend fun applySettingValueCoroutine(activity: HomeActivity, settings: SettingsData) {
    activity.lastMessage = settings.description ?: ""
}
