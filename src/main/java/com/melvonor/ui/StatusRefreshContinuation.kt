package com.melvonor.ui

/**
 * Body of the coroutine launched by startStatusRefresh(): refreshes the status every
 * 30 seconds for as long as the scope's job has not been cancelled.
 */
private suspend fun HomeActivity.statusRefreshLoop(activityScope: kotlinx.coroutines.CoroutineScope) {
    // A scope with no Job counts as active, so the loop ends only on cancellation.
    while (activityScope.coroutineContext[kotlinx.coroutines.Job]?.isActive != false) {
        // The delay comes first, so the first refresh happens 30 seconds after start.
        kotlinx.coroutines.delay(30_000L)
        gamesAdapter.notifyDataSetChanged()
    }
}
