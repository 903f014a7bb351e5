package unnamed

import com.melvonor.ui.StarlineActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withContext

suspend fun StarlineActivity.loadAll() {
    try {
        // coroutineScope cancels the other loads if one throws, and the exception then propagates
        // after the finally block.
        coroutineScope {
            listOf(
                async { fetchWallet() },
                async { fetchGamesSync(0) },
                async { fetchResultsSync(0) },
                async { fetchNotificationCount() }
            ).awaitAll()
        }
    } finally {
        // Stops the refresh spinner whether the loads succeed, fail or are cancelled; NonCancellable
        // lets it run in a cancelled coroutine too.
        withContext(NonCancellable + Dispatchers.Main) {
            swipeRefresh.isRefreshing = false
        }
    }
}
