/*
 * Fetches games for activity.marketType. A response that succeeds with a non-null body, success
 * set and non-null data goes to GamesListUpdate on the main thread. Every failure path, whether
 * thrown or returned, waits 1.5 seconds while attempt is below maxAttempts and then calls
 * activity.loadTickers(attempt + 1) on the main thread.
 */
package com.melvonor.ui

import unnamed.ApiClientHolder2
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

internal class FetchGamesJob(
    private val attempt: Int,
    private val maxAttempts: Int,
    private val activity: HomeActivity
) {
    suspend fun run() {
        try {
            step()
        } catch (e: Exception) {
            // A failed request is retried after a short pause while attempts remain.
            if (attempt < maxAttempts) {
                delay(1500L)
                withContext(Dispatchers.Main) { GamesRetryThree(activity, attempt).run() }
            }
        }
    }

    private suspend fun step() {
        val response = ApiClientHolder2.getRepository().getGames(mapOf("market_type" to activity.marketType))
        val payload = response.body()
        // The data check here is what lets GamesListUpdate use data!! without failing.
        if (response.isSuccessful && payload != null && payload.success && payload.data != null) {
            withContext(Dispatchers.Main) { GamesListUpdate(activity, payload).run() }
        } else {
            // An HTTP error or a missing body goes through GamesRetryTwo, while success false or
            // null data falls to GamesRetryOne; both make the same call.
            if (!response.isSuccessful || payload == null) {
                if (attempt < maxAttempts) {
                    delay(1500L)
                    withContext(Dispatchers.Main) { GamesRetryTwo(activity, attempt).run() }
                }
                return
            }
            if (attempt < maxAttempts) {
                delay(1500L)
                withContext(Dispatchers.Main) { GamesRetryOne(activity, attempt).run() }
            }
        }
    }
}
