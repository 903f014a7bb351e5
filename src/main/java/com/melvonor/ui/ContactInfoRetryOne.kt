/*
 * Calls activity.loadBanners with attempt plus one; attempt 1 passes 2.
 */
package com.melvonor.ui

internal class ContactInfoRetryOne(
    private val activity: HomeActivity,
    private val attempt: Int
) {
    fun run() {
        activity.loadBanners(attempt + 1)
    }
}
