package unnamed

import com.melvonor.ui.StarlineActivity

/**
 * Coroutine body of StarlineActivity.fetchNotificationCount().
 */
private suspend fun StarlineActivity.fetchNotificationCount() {
    // Delegates entirely to the activity's fetchNotificationCount; nothing else happens in this body.
    fetchNotificationCount()
}
