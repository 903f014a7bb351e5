package com.melvonor.ui

import android.view.View
import java.text.SimpleDateFormat
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import unnamed.TimeComparator

/**
 * Reads rates and games, sorts the games by time, fetches results, then commits
 * everything to the UI on Main. The refresh indicator is always stopped on Main.
 */
internal suspend fun MainGaliDisawarActivity.loadAll() {
    try {
        val rates = fetchRateMap()
        val games = pollLatestResult()

        // Results are ordered by time.
        val timeFmt = SimpleDateFormat("hh:mm a", Locale.US)
        // Times are parsed as "hh:mm a" in Locale.US, so "09:15 PM" sorts after "11:00 AM".
        val sorted  = games.sortedWith(TimeComparator(timeFmt))

        fetchGaliDisawarResults(requiredPages = 0)

        // ── Single commit on Main ──────────
        withContext(Dispatchers.Main) {
            tvRateSingleDigit.text = rates["single_digit"]
            tvRateJodi.text        = rates["jodi"]
            (rv.adapter as? MainGaliDisawarActivity.GaliResultsAdapter)?.let { adapter ->
                adapter.setItems(sorted)
            }
            if (sorted.isEmpty()) {
                tvEmpty.visibility = View.VISIBLE
                rv.visibility      = View.GONE
            } else {
                tvEmpty.visibility = View.GONE
                rv.visibility      = View.VISIBLE
            }
        }
    } finally {
        // The spinner is stopped even when a fetch throws or the coroutine is cancelled.
        withContext(Dispatchers.Main) { swipeRefresh.isRefreshing = false }
    }
}
