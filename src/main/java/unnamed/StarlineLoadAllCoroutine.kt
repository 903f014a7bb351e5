package unnamed

import com.melvonor.ui.StarlineActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withContext

private suspend fun StarlineActivity.loadAll() {
    try {
        // coroutineScope cancels the other loads if one throws, and the exception then propagates
        // after the finally block.
        coroutineScope {
            listOf(
                async { loadInitial() },
                async { loadSection(0) },
                async { loadOtherSection(0) },
                async { loadSummary() }
            ).awaitAll()
        }
    } finally {
        // Stops the refresh spinner whether the loads succeed, fail or are cancelled.
        withContext(Dispatchers.Main) {
            swipeRefresh.isRefreshing = false
        }
    }
}
