package com.melvonor.ui

import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay

/**
 * Refreshes the games adapter every 30 seconds while the calling job is active.
 */
internal suspend fun HomeActivity.refreshStatus() {
    while (true) {
        // isActive equivalent: check if the calling Job is still alive
        val job = coroutineContext[Job]
        // A null Job means no cancellable parent, so the loop then runs until the coroutine is
        // cancelled inside delay.
        if (job == null || job.isActive) {
            delay(30_000)
            gamesAdapter?.notifyDataSetChanged()
        } else {
            return
        }
    }
}
