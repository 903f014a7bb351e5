package unnamed

import android.view.View
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import retrofit2.Response

internal suspend fun fetchNotificationCount(activity: BasePageActivity) {
    try {
        val prefs = activity.getSharedPreferences("radhamatka_prefs", android.content.Context.MODE_PRIVATE)
        val lastSeenId = prefs.getInt("last_seen_notification_id", 0)
        val api = ApiClientHolder2.getRepository()
        val params: Map<String, String> = mapOf(
            "user_id" to prefs.getInt("user_id", 0).toString(),
            "last_seen_id" to lastSeenId.toString()
        )
        val response: Response<NotificationsResponse> = api.getNotifications(params)
        // Badge views are only touched on the main thread.
        withContext(Dispatchers.Main) {
            updateNotificationBadge(activity, response)
        }
    } catch (e: Exception) {
        // Silent fail for badge update
    }
}

private fun updateNotificationBadge(
    activity: BasePageActivity,
    response: Response<NotificationsResponse>
) {
    // A failed response or unsuccessful body leaves the badge as it was.
    if (response.isSuccessful) {
        val body: NotificationsResponse? = response.body()
        if (body != null && body.success) {
            val count = body.data?.count ?: 0
            // Zero or a missing count hides the badge.
            if (count > 0) {
                activity.notificationBadge.visibility = View.VISIBLE
                // The label is capped, e.g. 150 shows "99+".
                activity.notificationBadge.text = if (count > 99) "99+" else count.toString()
            } else {
                activity.notificationBadge.visibility = View.GONE
            }
        }
    }
}
