/*
 * Shows the badge with the count for any positive value, capped as "99+" above 99, so 150 shows
 * 99+, and hides it for zero or less.
 */
package com.melvonor.ui

import android.view.View

internal class NotificationBadgeUpdate(
    private val activity: HomeActivity,
    private val count: Int
) {
    fun run() {
        if (count > 0) {
            activity.notificationBadge.visibility = View.VISIBLE
            activity.notificationBadge.text = if (count > 99) "99+" else count.toString()
        } else {
            activity.notificationBadge.visibility = View.GONE
        }
    }
}
