/*
 * Requests settings again through activity.fetchSettings, passing retryCount increased by one.
 */
package com.melvonor.ui

suspend fun fetchSettingsRetrySecond(activity: HomeActivity, retryCount: Int) {
    activity.fetchSettings(retryCount + 1)
}
