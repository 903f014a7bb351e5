/*
 * Fetches the count of notifications newer than the stored last-seen id for the stored user and
 * shows it on the activity's badge on the main thread. When the reply is unsuccessful or an
 * exception is thrown, it waits 1500 ms and calls activity.fetchNotificationCount with retryCount
 * + 1, but only while retryCount is below maxRetries.
 */
package com.melvonor.ui

import unnamed.ApiClientHolder2
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

suspend fun fetchNotificationCountCoroutine(activity: HomeActivity, retryCount: Int, maxRetries: Int) {
    try {
        val userId = activity.prefManager.getUserId()
        val lastSeenId = activity.prefManager.getLastSeenNotificationId()
        val api = ApiClientHolder2.getRepository()
        val resp = api.getNotifications(mapOf("user_id" to userId.toString(), "last_seen_id" to lastSeenId.toString()))

        if (resp.isSuccessful && resp.body()?.success == true) {
            // A successful reply with no data or count shows a badge of 0.
            val count = resp.body()?.data?.count ?: 0
            withContext(Dispatchers.Main){ activity.updateNotificationBadge(count) }

        } else if (retryCount < maxRetries) {
            delay(1500)
            withContext(Dispatchers.Main){ activity.fetchNotificationCount(retryCount + 1) }
        }
    } catch (e: Exception) {
        if (retryCount < maxRetries) {
            delay(1500)
            withContext(Dispatchers.Main){ activity.fetchNotificationCount(retryCount + 1) }
        }
    }
}
