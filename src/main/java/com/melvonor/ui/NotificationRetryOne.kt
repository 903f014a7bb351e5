/*
 * Calls activity.fetchNotificationCount with count plus one; 2 passes 3.
 */
package com.melvonor.ui

internal class NotificationRetryOne(
    private val activity: HomeActivity,
    private val count: Int
) {
    fun run() {
        activity.fetchNotificationCount(count + 1)
    }
}
