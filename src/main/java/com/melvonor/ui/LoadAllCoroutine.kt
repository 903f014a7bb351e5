package com.melvonor.ui

import android.view.View
import java.text.SimpleDateFormat
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.withContext
import unnamed.TimeComparator

/**
 * Reads rates and games, sorts the games by time, fetches results, then commits
 * everything to the UI on Main. The refresh indicator is always stopped on Main.
 */
internal suspend fun MainGaliDisawarActivity.loadAll() {
    try {
        val rates = MainGaliDisawarActivity.fetchRateMap(this)
        val games = MainGaliDisawarActivity.pollLatestResult(this)

        // Results are ordered by time.
        val timeFmt = SimpleDateFormat("hh:mm a", Locale.US)
        // Times are parsed as "hh:mm a" in Locale.US, so "09:15 PM" sorts after "11:00 AM".
        val sorted  = games.sortedWith(TimeComparator(timeFmt))

        fetchGaliDisawarResults(attempt = 0)

        // ── Single commit on Main ──────────
        withContext(Dispatchers.Main) {
            singleDigitRateView.text = rates["single_digit"]
            jodiRateView.text        = rates["jodi"]
            (recyclerView.adapter as? MainGaliDisawarActivity.GaliResultsAdapter)?.let { adapter ->
                adapter.items = sorted
            }
            if (sorted.isEmpty()) {
                emptyView.visibility = View.VISIBLE
                recyclerView.visibility      = View.GONE
            } else {
                emptyView.visibility = View.GONE
                recyclerView.visibility      = View.VISIBLE
            }
        }
    } finally {
        // The spinner is stopped even when a fetch throws or the coroutine is cancelled.
        // NonCancellable lets this run in a cancelled coroutine too.
        withContext(NonCancellable + Dispatchers.Main) { swipeRefresh.isRefreshing = false }
    }
}
