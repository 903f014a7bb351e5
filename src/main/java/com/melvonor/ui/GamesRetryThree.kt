/*
 * Calls activity.loadTickers with attempt plus one; attempt 2 passes 3.
 */
package com.melvonor.ui

internal class GamesRetryThree(
    private val activity: HomeActivity,
    private val attempt: Int
) {
    fun run() {
        activity.loadTickers(attempt + 1)
    }
}
