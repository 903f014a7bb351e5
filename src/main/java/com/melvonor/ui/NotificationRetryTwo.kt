/*
 * Calls activity.fetchNotificationCount with count plus one; 0 passes 1.
 */
package com.melvonor.ui

internal class NotificationRetryTwo(
    private val activity: HomeActivity,
    private val count: Int
) {
    fun run() {
        activity.fetchNotificationCount(count + 1)
    }
}
