/*
 * Loads up to 200 results and, on a successful reply, rebuilds the activity's results map by game
 * key on the main thread, then refreshes the adapter and result views. A failed HTTP reply, a null
 * or unsuccessful body, or an exception each wait 1500 ms and call activity.fetchResults with
 * retryCount + 1, but only while retryCount is below maxRetries.
 */
package com.melvonor.ui

import unnamed.ApiClientHolder2
import unnamed.ResultUtils
import unnamed.ResultsResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

suspend fun fetchResultsCoroutine(activity: HomeActivity, retryCount: Int, maxRetries: Int) {
    try {
        val resp = ApiClientHolder2.getRepository().getResults(mapOf("limit" to "200"))
        if (resp.isSuccessful) {
            val body = resp.body()
            if (body != null && body.success) {
                withContext(Dispatchers.Main){ ApplyResultsCoroutine(activity, body) }

            } else if (retryCount < maxRetries) {
                delay(1500)
                withContext(Dispatchers.Main){ activity.fetchResults(retryCount + 1) }
            }
        } else if (retryCount < maxRetries) {
            delay(1500)
            withContext(Dispatchers.Main){ activity.fetchResults(retryCount + 1) }
        }
    } catch (e: Exception) {
        if (retryCount < maxRetries) {
            delay(1500)
            withContext(Dispatchers.Main){ activity.fetchResults(retryCount + 1) }
        }
    }
}

private fun ApplyResultsCoroutine(activity: HomeActivity, response: ResultsResponse) {
    // Clearing first drops results missing from this reply, and a null results list leaves the map
    // empty.
    activity.results.clear()
    val results = activity.results
    val items = response.data?.results
    if (items != null) {
        // Index results by game key, skipping entries without a key or a valid value
        for (result in items) {
            val key = activity.gameKeyFor(result.gameName)
            if (key.isNotEmpty() && ResultUtils.isValidResult(result.result)) {
                // A later entry with the same key overwrites an earlier one.
                results[key] = result
            }
        }
    }
    activity.gamesAdapter.updateResults(results)
    activity.refreshResultViews()
}
