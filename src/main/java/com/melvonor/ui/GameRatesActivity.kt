/*
 * Shows a list of rate cards in the base page's content container. Rates are loaded from the
 * repository on the IO dispatcher, and the code switches to the main thread to draw them. onCreate
 * inflates the layout, binds the two views and starts the first load, and each swipe refresh
 * repeats that load. A failed response or any exception shows a toast and falls back to a fixed
 * built-in list. Every render rebuilds all cards and then fades them in one after another.
 */
package com.melvonor.ui

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.melvonor.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.ApiClientHolder2
import unnamed.BasePageActivity
import unnamed.GameRate

class GameRatesActivity : BasePageActivity() {

    lateinit var ratesContainer: LinearLayout
    lateinit var progressBar: ProgressBar
    /**
     * Holds the cards from the latest render, in display order, so the staggered animation can
     * walk them by index.
     */
    val cardViews = mutableListOf<View>()

    override fun getSelectedMenuId(): Int = R.id.nav_game_rate
    override fun getTitleRes(): Int = R.string.toolbar_game_rates
    override fun getDefaultItemId(): Int = R.id.bottom_home


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        findViewById<SwipeRefreshLayout>(R.id.swipeRefresh).setBackgroundColor(ContextCompat.getColor(this, R.color.home_screen_bg))
        val container = contentContainer
        if (container != null) {
            container.removeAllViews()

            val contentView = LayoutInflater.from(this).inflate(R.layout.activity_game_rates, container, false)
            container.addView(contentView)

            ratesContainer = contentView.findViewById(R.id.ratesContainer)
            progressBar = contentView.findViewById(R.id.progressBar)
        }

        // Runs after the views are bound above, because fetchGameRates uses progressBar and
        // ratesContainer right away.
        fetchGameRates()
    }

    override fun onSwipeRefresh() {
        super.onSwipeRefresh()
        fetchGameRates()
    }

    fun fetchGameRates() {
        // Set on the calling thread, which must be the main thread; both completion paths below
        // hide it again.
        progressBar.visibility = View.VISIBLE
        lifecycleScope.launch(Dispatchers.IO) {
            try {
                // Runs on the IO dispatcher with an empty parameter map, so the network call stays
                // off the main thread.
                val response = ApiClientHolder2.getRepository().getGameRates(emptyMap())
                withContext(Dispatchers.Main) {
                    progressBar.visibility = View.GONE
                    val body = response.body()
                    // An HTTP success whose body has success set to false still counts as a
                    // failure. Null data or null rates gives an empty list, so no cards are drawn
                    // and the defaults are not used.
                    if (response.isSuccessful && body != null && body.success) {
                        val rates = body.data?.rates ?: emptyList()
                        renderRates(rates)
                    } else {
                        showToast(getString(R.string.toast_failed_load_rates))

                        showDefaultRates()
                    }
                }
            } catch (e: Exception) {
                // Catches any exception from the request or from reading the response. It switches
                // to the main thread because views may only be touched there.
                withContext(Dispatchers.Main) {
                    progressBar.visibility = View.GONE
                    showToast("Network error")
                    showDefaultRates()
                }
            }
        }
    }

    private fun showDefaultRates() {
        // Min and max are strings, and the card shows them as they are.
        val defaults = listOf(
            GameRate(name = "Single", minRate = "10", maxRate = "95"),
            GameRate(name = "Jodi", minRate = "10", maxRate = "950"),
            GameRate(name = "Single Pana", minRate = "10", maxRate = "1500"),
            GameRate(name = "Double Pana", minRate = "10", maxRate = "3000"),
            GameRate(name = "Triple Pana", minRate = "10", maxRate = "9000"),
            GameRate(name = "Half Sangam", minRate = "10", maxRate = "12000"),
            GameRate(name = "Full Sangam", minRate = "10", maxRate = "100000")
        )
        renderRates(defaults)
    }

    fun renderRates(rates: List<GameRate>) {
        // Clearing both lists keeps cardViews in step with the container, so repeated refreshes
        // never stack old cards.
        ratesContainer.removeAllViews()
        cardViews.clear()
        rates.forEachIndexed { _, rate ->
            val rowView = LayoutInflater.from(this).inflate(R.layout.item_game_rate_card, ratesContainer, false)
            val tvGameName = rowView.findViewById<TextView>(R.id.tvGameName)
            val rawName = rate.name.lowercase().trim()
            // The first matching branch wins. For example, "Single Digit" becomes "single digit"
            // and maps to "Single". A name matching no branch keeps its original text with only
            // the first character uppercased, so the default "Single" reaches the else branch and
            // is shown unchanged.
            val cleanTitle = when {
                rawName.contains("single") && rawName.contains("digit") -> "Single"
                rawName.contains("jodi") -> "Jodi"
                rawName.contains("single") && (rawName.contains("pana") || rawName.contains("panna")) -> "Single Pana"
                rawName.contains("double") && (rawName.contains("pana") || rawName.contains("panna")) -> "Double Pana"
                rawName.contains("triple") && (rawName.contains("pana") || rawName.contains("panna")) -> "Triple Pana"
                rawName.contains("half")   && rawName.contains("sangam") -> "Half Sangam"
                rawName.contains("full")   && rawName.contains("sangam") -> "Full Sangam"
                else -> rate.name.replaceFirstChar { it.uppercaseChar() }
            }
            tvGameName.text = cleanTitle
            val tvRateRange = rowView.findViewById<TextView>(R.id.tvRateRange)
            tvRateRange.text = "${rate.minRate} - ${rate.maxRate}"
            // Each card starts invisible and shifted 16 pixels down. The animation below brings it
            // back to alpha 1 and translation 0.
            rowView.alpha = 0f
            rowView.translationY = 16f

            ratesContainer.addView(rowView)
            // Each card's animation is delayed by its index times 50 ms, so the fourth card starts
            // 150 ms after rendering.
            cardViews.add(rowView)
        }

        // Staggered fade-in of the cards
        cardViews.forEachIndexed { index, card ->
            Handler(Looper.getMainLooper()).postDelayed(
                { card.animate().alpha(1f).translationY(0f).start() }, index * 50L
            )
        }
    }
}
