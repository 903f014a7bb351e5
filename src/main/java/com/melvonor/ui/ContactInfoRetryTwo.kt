/*
 * Calls activity.loadBanners with attempt plus one; attempt 2 passes 3.
 */
package com.melvonor.ui

internal class ContactInfoRetryTwo(
    private val activity: HomeActivity,
    private val attempt: Int
) {
    fun run() {
        activity.loadBanners(attempt + 1)
    }
}
