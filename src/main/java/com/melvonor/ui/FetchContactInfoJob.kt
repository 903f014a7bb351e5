/*
 * Requests contact data from the repository with an empty parameter map. A successful response
 * whose body has success set goes to ContactInfoUpdate on the main thread. On any other result,
 * while attempt is below maxAttempts, it waits 1.5 seconds and then calls
 * activity.loadBanners(attempt + 1) on the main thread.
 */
package com.melvonor.ui

import unnamed.ApiClientHolder2
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

internal class FetchContactInfoJob(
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
                withContext(Dispatchers.Main) { ContactInfoRetryTwo(activity, attempt).run() }
            }
        }
    }

    private suspend fun step() {
        val response = ApiClientHolder2.getRepository().getContact(emptyMap())
        if (response.isSuccessful) {
            val body = response.body()
            if (body != null && body.success) {
                withContext(Dispatchers.Main) { ContactInfoUpdate(response, activity).run() }
                return
            }
        }
        // Reached on an HTTP error, a null body or success false; with maxAttempts 3, attempt 2
        // retries once more and attempt 3 stops.
        if (attempt < maxAttempts) {
            delay(1500L)
            withContext(Dispatchers.Main) { ContactInfoRetryOne(activity, attempt).run() }
        }
    }
}
