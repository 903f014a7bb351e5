/*
 * Calls activity.loadTickers with attempt plus one; attempt 3 passes 4.
 */
package com.melvonor.ui

internal class GamesRetryTwo(
    private val activity: HomeActivity,
    private val attempt: Int
) {
    fun run() {
        activity.loadTickers(attempt + 1)
    }
}
