/*
 * Shows the Gali Disawar games with today's and yesterday's results and the current single digit
 * and jodi rates. onCreate installs an adapter that shows six pulsing placeholder rows, then
 * starts loadAll on the IO dispatcher; pull-to-refresh starts loadAll again. loadAll fetches the
 * rates, then the games, then fills the two result maps, and only after all three does it switch
 * to the main thread to set the rate texts, hand the games to the adapter and turn the
 * placeholders off. The adapter holds the activity's own two maps and reads them each time a row
 * is bound. Tapping a row's play button opens a slot dialog that is told whether the slot is
 * closed.
 */
package com.melvonor.ui

import android.animation.ObjectAnimator
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.melvonor.R
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.ApiClientHolder2
import unnamed.BaseActivity
import unnamed.Game
import unnamed.GameRate
import unnamed.GameResult
import unnamed.ResultMerger
import unnamed.TimeUtils

class MainGaliDisawarActivity : BaseActivity() {

    /**
     * Copies results into target, keyed by TimeUtils.normalize of the game name. A null list
     * counts as empty, names that normalize to an empty key are skipped, and the first result for
     * a key wins over later duplicates. Callers run this on the main thread.
     */
    private fun collectResults(list: List<GameResult>?, target: LinkedHashMap<String, GameResult>) {
        for (item in (list ?: emptyList())) {
            val key = TimeUtils.normalize(item.gameName)
            if (key.isNotEmpty() && !target.containsKey(key)) target[key] = item
        }
    }
    internal lateinit var swipeRefresh: SwipeRefreshLayout
    lateinit var scrollView: NestedScrollView
    internal lateinit var recyclerView: RecyclerView
    internal lateinit var emptyView: TextView
    internal lateinit var singleDigitRateView: TextView
    internal lateinit var jodiRateView: TextView

    /**
     * This map and resultsYesterday are passed to the adapter itself, not copied, so clearing or
     * filling them changes what the next bind shows.
     */
    private val resultsToday = LinkedHashMap<String, GameResult>()
    private val resultsYesterday = LinkedHashMap<String, GameResult>()
    /**
     * Today's and yesterday's request dates are computed in this zone, whatever the device zone
     * is.
     */
    private val zone: ZoneId = ZoneId.of("Asia/Kolkata")
    private val dateFormat: DateTimeFormatter = DateTimeFormatter.ISO_LOCAL_DATE

    /**
     * Works in two modes: while showingShimmer is true it shows a fixed number of placeholder rows
     * and ignores items; otherwise it shows one slot row per game. Results are looked up in the
     * maps during binding, so a row shows the map contents from the moment it was last bound.
     */
    internal class GaliResultsAdapter(
        private val resultsToday: Map<String, GameResult>,
        private val resultsYesterday: Map<String, GameResult>,
        private val onSlotClick: (Game, Boolean) -> Unit,
    ) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        /**
         * View type for real slot rows. Placeholder rows use 0, which onCreateViewHolder checks
         * for.
         */
        private val itemType = 1
        private val shimmerCount = 6
        /**
         * Starts true, so the list shows placeholders until loadAll sets it false and calls
         * notifyDataSetChanged.
         */
        var showingShimmer = true
        private val shimmerAnimators = mutableListOf<ObjectAnimator>()

        var items: List<Game> = emptyList()

        override fun getItemViewType(position: Int): Int =
            if (showingShimmer) 0 else itemType

        override fun getItemCount(): Int =
            if (showingShimmer) shimmerCount else items.size

        inner class ShimmerViewHolder(view: View) : RecyclerView.ViewHolder(view) {
            val shimmerRoot: View = view.findViewById(R.id.hubSlotShimmerRoot)
            var shimmerAnimator: ObjectAnimator? = null
        }

        inner class SlotViewHolder(view: View) : RecyclerView.ViewHolder(view) {
            val context: Context = view.context
            val gameName: TextView = view.findViewById(R.id.tvGameName)
            val openTime: TextView = view.findViewById(R.id.tvGaliOpenTime)
            val statusText: TextView = view.findViewById(R.id.tvSlotStatus)
            val resultTodayText: TextView = view.findViewById(R.id.tvSlotResultToday)
            val resultYesterdayText: TextView = view.findViewById(R.id.tvSlotResultYesterday)
            val playButton: View = view.findViewById(R.id.btnPlayGame)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val inflater = LayoutInflater.from(parent.context)
            if (viewType == 0) {
                val v = inflater.inflate(R.layout.item_hub_slot_shimmer, parent, false)
                return ShimmerViewHolder(v)
            }
            val v = inflater.inflate(R.layout.item_gali_disawar_slot, parent, false)
            return SlotViewHolder(v)
        }

        /**
         * Stops the endless pulse and restores full opacity, so a recycled placeholder view does
         * not keep animating.
         */
        override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
            if (holder is ShimmerViewHolder) {
                holder.shimmerAnimator?.cancel()
                holder.shimmerAnimator = null
                holder.shimmerRoot.alpha = 1f
            }
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            if (holder is ShimmerViewHolder) {
                // A rebound holder may still own a running animator; cancelling it first keeps two
                // infinite animators from driving the same view.
                holder.shimmerAnimator?.cancel()
                holder.shimmerAnimator = null
                holder.shimmerRoot.alpha = 1f
                val animator = ObjectAnimator.ofFloat(holder.shimmerRoot, View.ALPHA, 1f, 0.38f, 1f).apply {
                    duration = 1200L
                    repeatCount = ObjectAnimator.INFINITE
                    interpolator = AccelerateDecelerateInterpolator()
                    // Staggers the pulses: the row at position 3 starts 300 ms after the first, so
                    // the rows fade in a wave.
                    startDelay = position * 100L
                }
                animator.start()
                holder.shimmerAnimator = animator
                shimmerAnimators.add(animator)
                return
            }
            if (holder !is SlotViewHolder) return
            val game = items[position]
            // Normalized the same way as in collectResults, so the map lookups below find the
            // matching results.
            val key = TimeUtils.normalize(game.name)
            val context = holder.context

            holder.gameName.text = game.name
            holder.openTime.text =
                context.getString(R.string.gali_opens_at, game.openTime.trim())

            val times = game.times
            val resultToday = resultsToday[key]
            val resultYesterday = resultsYesterday[key]

            // Treats null, blank and "-" as having no value.
            fun valid(value: String?): String? =
                value?.takeIf { it.isNotBlank() && it != "-" }

            // Today's values come from the game's own times first and fall back to today's results
            // map; yesterday's values come only from the map.
            val todayOpen = valid(times?.open) ?: valid(resultToday?.open)
            val todayClose = valid(times?.close) ?: valid(resultToday?.close)
            val yesterdayOpen = valid(resultYesterday?.open)
            val yesterdayClose = valid(resultYesterday?.close)

            // With both halves present the merged value is shown. With only one half, it is kept
            // only if it is two characters long: a close of "47" alone gives "47", while an open
            // of "5" alone gives null and the pending text.
            fun combineResult(openValue: String?, closeValue: String?): String? = when {
                !openValue.isNullOrBlank() && !closeValue.isNullOrBlank() -> ResultMerger.merge(openValue, closeValue)
                !closeValue.isNullOrBlank() && closeValue.length == 2 -> closeValue
                !openValue.isNullOrBlank() && openValue.length == 2 -> openValue
                else -> null
            }

            val resultTodayCombined = combineResult(todayOpen, todayClose)
            val resultYesterdayCombined = combineResult(yesterdayOpen, yesterdayClose)
            val isHoliday = game.isHoliday
            // Status 3 means the slot is closed; holidays are always closed
            val status = if (isHoliday) 3 else TimeUtils.computeOpeningStatus(game, LocalDateTime.now(), !resultTodayCombined.isNullOrBlank(), false, true, 1)

            // Any status other than 3 shows the green open label. Status 3 shows the red holiday
            // label for holidays and the red closed label otherwise.
            val statusLabel = when {
                status != 3 -> context.getString(R.string.gali_status_open) to Color.parseColor("#16A34A")
                isHoliday -> context.getString(R.string.gali_status_holiday) to Color.parseColor("#B91C1C")
                else -> context.getString(R.string.gali_status_closed) to Color.parseColor("#B91C1C")
            }

            holder.statusText.text = statusLabel.first
            holder.statusText.setTextColor(statusLabel.second)
            holder.resultTodayText.text =
                resultTodayCombined ?: context.getString(R.string.gali_result_pending)
            holder.resultYesterdayText.text =
                resultYesterdayCombined ?: context.getString(R.string.gali_result_pending)

            // Closed slots only dim the button; the click still goes through, and the callback
            // gets isClosed so the dialog can decide what to allow.
            val isClosed = status == 3
            holder.playButton.alpha = if (isClosed) 0.45f else 1f
            // Set every time because holders are reused between rows.
            holder.playButton.isEnabled = true
            holder.playButton.setOnClickListener {
                onSlotClick(game, isClosed)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main_gali_disawar)

        findViewById<View>(R.id.btnBack).setOnClickListener {
            onBackPressedDispatcher.onBackPressed()
        }

        singleDigitRateView = findViewById(R.id.tvRateSingleDigit)
        jodiRateView = findViewById(R.id.tvRateJodi)

        swipeRefresh = findViewById(R.id.swipeRefreshGali)
        scrollView = findViewById(R.id.galiScroll)

        // Both history buttons start WinningActivity with the same market type extra.
        findViewById<View>(R.id.btnGaliResultHistory).setOnClickListener {
            startActivity(Intent(this, WinningActivity::class.java).putExtra("extra_market_type", "galidesawar"))
        }
        findViewById<View>(R.id.btnGaliBidHistory).setOnClickListener {
            startActivity(Intent(this, WinningActivity::class.java).putExtra("extra_market_type", "galidesawar"))
        }

        recyclerView = findViewById(R.id.rvGaliGames)
        emptyView = findViewById(R.id.tvGaliEmpty)

        recyclerView.layoutManager = LinearLayoutManager(this)

        // Runs the full load again; loadAll clears the spinner when it finishes.
        swipeRefresh.setOnRefreshListener {
            lifecycleScope.launch(Dispatchers.IO) { loadAll() }
        }
        // Allows the refresh gesture only when scrollView cannot scroll further up.
        swipeRefresh.setOnChildScrollUpCallback { _, _ -> scrollView.canScrollVertically(-1) }

        emptyView.visibility = View.GONE
        recyclerView.visibility = View.VISIBLE
        // The adapter gets the activity's result maps, so fetchGaliDisawarResults fills them in
        // place without building a new adapter.
        recyclerView.adapter = GaliResultsAdapter(resultsToday, resultsYesterday) { game, isClosed ->
            SlotNotchedDialog.show(
                context = this,
                game = game,
                isClosed = isClosed,
                category = GameCategory.GALI_DISAWAR,
            )
        }

        lifecycleScope.launch(Dispatchers.IO) {
            loadAll()
        }
    }

    /**
     * The three fetches run one after another, so the screen changes only once everything is
     * loaded, including all retries. Both rate keys are present in every map fetchRateMap returns,
     * so the rate texts always get a value.
     */
    private suspend fun loadAll() {
        val rates = fetchRateMap(this)
        val games = pollLatestResult(this)
        fetchGaliDisawarResults(0)
        withContext(Dispatchers.Main) {
            singleDigitRateView.text = rates["single_digit"]
            jodiRateView.text = rates["jodi"]
            // onCreate always installs a GaliResultsAdapter, so this cast matches it.
            val adapter = recyclerView.adapter as GaliResultsAdapter
            adapter.items = games
            // Switching modes changes both the item count and the view type, which is why the
            // whole data set is reported as changed.
            adapter.showingShimmer = false
            adapter.notifyDataSetChanged()
            emptyView.visibility = if (games.isEmpty()) View.VISIBLE else View.GONE
            // Stops the spinner after a pull-to-refresh; after the first load it is simply set to
            // false.
            swipeRefresh.isRefreshing = false
        }
    }

    /**
     * The first call passes 0. A retry happens only when a request throws, and it stops once
     * attempt reaches 3, so there are at most four runs, 0 through 3. Each run clears both maps
     * again.
     */
    internal suspend fun fetchGaliDisawarResults(attempt: Int) {
        val maxAttempts = 3
        try {
            val today = LocalDate.now(zone)
            val todayDate = today.format(dateFormat)
            val yesterdayDate = today.minusDays(1).format(dateFormat)
            // Each day is asked for at most 200 results.
            val todayParams = mapOf("limit" to "200", "date" to todayDate)
            val yesterdayParams = mapOf("limit" to "200", "date" to yesterdayDate)
            // Both maps are cleared before the requests, so a failed or unsuccessful response
            // leaves that day with no results rather than stale ones.
            // The maps are only changed on the main thread, which binds the rows from them.
            withContext(Dispatchers.Main) {
                resultsToday.clear()
                resultsYesterday.clear()
            }
            // Today is requested before yesterday. If the yesterday request throws, the retry
            // clears and fetches both days again.
            val todayResponse = ApiClientHolder2.getRepository().getResults(todayParams)
            if (todayResponse.isSuccessful) {
                val body = todayResponse.body()
                if (body != null && body.success) {
                    withContext(Dispatchers.Main) {
                        collectResults(body.data?.results, resultsToday)
                    }
                }
            }
            val yesterdayResponse = ApiClientHolder2.getRepository().getResults(yesterdayParams)
            if (yesterdayResponse.isSuccessful) {
                val body = yesterdayResponse.body()
                if (body != null && body.success) {
                    withContext(Dispatchers.Main) {
                        collectResults(body.data?.results, resultsYesterday)
                    }
                }
            }
            // Reached even when a response is unsuccessful or has success false; that day then
            // stays empty and no retry is made.
            return
        } catch (_: Exception) {
        }
        // Retry only when a request failed with an exception
        if (attempt >= maxAttempts) return
        // Waits 1200 ms between runs, and the retry is a recursive call with the next attempt
        // number.
        delay(1200L)
        fetchGaliDisawarResults(attempt + 1)
    }

    companion object Helpers {

        /**
         * Makes up to three getGames calls for the galidesawar market, then up to three
         * getGameName(3) calls, and returns the first non-null game list. A successful response
         * whose games are null counts as a failure, like an exception. If all six calls fail, the
         * result is an empty list, which makes loadAll show the empty view.
         */
        internal suspend fun pollLatestResult(activity: MainGaliDisawarActivity): List<Game> {
            repeat(3) {
                try {
                    val r = ApiClientHolder2.getRepository().getGames(
                        mapOf("market_type" to "galidesawar"),
                    )
                    if (r.isSuccessful) {
                        val body = r.body()
                        if (body != null && body.success) {
                            val games = body.data?.games
                            if (games != null) {
                                return games
                            }
                        }
                    }
                } catch (_: Exception) {
                }
                // The loop index runs from 0 to 2, so the 800 ms pause comes after the first two
                // failures only, and the third failure goes straight on to the next step.
                if (it < 2) delay(800L)
            }
            // Fall back to the latest results endpoint
            repeat(3) {
                try {
                    val resp = ApiClientHolder2.getRepository().getGameName(3)
                    if (resp.isSuccessful) {
                        val body = resp.body()
                        if (body != null && body.success) {
                            val games = body.data?.games
                            if (games != null) {
                                return games
                            }
                        }
                    }
                } catch (_: Exception) {
                }
                if (it < 2) delay(800L)
            }
            return emptyList()
        }

        /**
         * Any exception, unsuccessful response, success flag of false or null rate list returns
         * the two defaults. With a list, each label falls back to its default separately when no
         * rate matches or the formatted text is empty.
         */
        internal suspend fun fetchRateMap(activity: MainGaliDisawarActivity): Map<String, String> {
            val defaults = mapOf("single_digit" to "10-100", "jodi" to "10-900")
            return try {
                val response = ApiClientHolder2.getRepository().getGameRates(emptyMap())
                val body = response.body()
                if (response.isSuccessful && body != null && body.success) {
                    val list = body.data?.rates
                    if (list != null) {
                        // A rate named "Single Digit" with minRate "10" and maxRate "1,000" gives
                        // "10-1000".
                        val singleDigit = findRateByKeyword(list, "single digit", "singledigit")
                            ?.let { formatRate(it) }
                            ?.takeIf { it.isNotEmpty() }
                            ?: defaults["single_digit"]!!
                        // Jodi is found by name containing "jodi digit" or "jodidigit", then by
                        // the first name containing "jodi" but not "bulk", and last by "jodi bulk"
                        // or "jodibulk".
                        val jodi = findRateByKeyword(list, "jodi digit", "jodidigit")
                            ?: list.firstOrNull {
                                val name = it.name.lowercase(Locale.getDefault())
                                name.contains("jodi") && !name.contains("bulk")
                            }
                            ?: findRateByKeyword(list, "jodi bulk", "jodibulk")
                        val jodiLabel = jodi?.let { formatRate(it) }
                            ?.takeIf { it.isNotEmpty() }
                            ?: defaults["jodi"]!!
                        mapOf(
                            "single_digit" to singleDigit,
                            "jodi" to jodiLabel,
                        )
                    } else {
                        defaults
                    }
                } else {
                    defaults
                }
            } catch (_: Exception) {
                defaults
            }
        }

        private fun findRateByKeyword(
            list: List<GameRate>,
            vararg keywords: String,
        ): GameRate? {
            for (keyword in keywords) {
                // Keywords are tried in order and each scans the whole list, so a match on an
                // earlier keyword beats an earlier position in the list. Names are lowercased and
                // the keywords are already lowercase.
                list.firstOrNull { it.name.lowercase(Locale.getDefault()).contains(keyword) }?.let { return it }
            }
            return null
        }

        /**
         * Removes commas only from maxRate; minRate is used as it is. A null item gives an empty
         * string, which fetchRateMap replaces with the default.
         */
        private fun formatRate(item: GameRate?): String {
            if (item == null) return ""
            val amount = item.maxRate.replace(",", "")
            return "${item.minRate}-$amount"
        }
    }
}
