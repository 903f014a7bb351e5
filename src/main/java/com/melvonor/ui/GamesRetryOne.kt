/*
 * Calls activity.loadTickers with attempt plus one; attempt 1 passes 2.
 */
package com.melvonor.ui

internal class GamesRetryOne(
    private val activity: HomeActivity,
    private val attempt: Int
) {
    fun run() {
        activity.loadTickers(attempt + 1)
    }
}
