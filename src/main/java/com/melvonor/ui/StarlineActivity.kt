/*
 * Shows the starline games as a two-column grid of cards. Each card has a time, an open-close
 * result pair, a running, closed or holiday status and a play button. On create, and on each
 * pull-to-refresh, games and then results are fetched on the IO dispatcher. Each loader swaps its
 * data on the main thread and redraws the adapter, which joins each game to a result through a
 * normalized name key. While resumed, a main-thread loop redraws every minute so statuses follow
 * the clock, and wallet balance and unread count are fetched unless a refresh spinner is showing.
 */
package com.melvonor.ui

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.melvonor.R
import java.time.LocalDateTime
import java.time.LocalTime
import java.time.format.DateTimeFormatter
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.ApiClientHolder2
import unnamed.BaseActivity
import unnamed.Game
import unnamed.GameResult
import unnamed.PrefManager
import unnamed.TimeUtils

class StarlineActivity : BaseActivity() {
    private lateinit var prefManager: PrefManager
    private lateinit var rvGames: RecyclerView
    private lateinit var tvEmpty: TextView
    lateinit var swipeRefresh: SwipeRefreshLayout
    lateinit var scrollView: NestedScrollView
    private lateinit var walletBalanceView: TextView
    private lateinit var notificationBadge: TextView
    private lateinit var notificationContainer: View
    private var statusJob: Job? = null

    private val adapter = GameAdapter()
    /**
     * Maps a normalized game name to its latest result. It is rebuilt on the main thread by
     * fetchResultsSync and read by onBindViewHolder. When two results share a key, the later one
     * in the response wins.
     */
    private val resultsByKey = mutableMapOf<String, GameResult>()
    private val timeFormatters: List<DateTimeFormatter> = TimeUtils.timeFormatters

    private fun normalizeKey(name: String?): String {
        return name?.lowercase()?.trim()?.replace(Regex("\\s+"), "") ?: ""
    }

    private fun parseTime(value: String?): LocalTime? {
        val raw = value?.trim().orEmpty()
        if (raw.isEmpty()) return null
        // Collapses whitespace runs, puts a space between a time and a glued AM/PM, and uppercases
        // with an English locale. For example "10:30pm" becomes "10:30 PM" so a pattern with a
        // space and uppercase marker can match it.
        val normalized = raw
            .replace(Regex("\\s+"), " ")
            .replace(Regex("(?i)(\\d{1,2}:\\d{2})([AP]M)\\b"), "$1 $2")
            .uppercase(Locale.ENGLISH)
        // The formatters are tried in list order and the first that parses wins. Each failure is
        // swallowed, so an unparseable value falls through to null.
        for (formatter in timeFormatters) {
            try {
                return LocalTime.parse(normalized, formatter)
            } catch (_: Exception) {
            }
        }
        return null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_starline)
        prefManager = PrefManager(this)

        findViewById<View>(R.id.btnBack).setOnClickListener { finish() }

        walletBalanceView = findViewById(R.id.tvWalletBalance)
        notificationContainer = findViewById(R.id.notificationContainer)
        notificationBadge = findViewById(R.id.tvNotificationBadge)

        // Both wallet views are looked up as nullable, so a layout without them gets no listener
        // instead of a crash.
        val openWallet: () -> Unit = { startActivity(Intent(this, WalletActivity::class.java)) }
        findViewById<View?>(R.id.walletBar)?.setOnClickListener { openWallet() }
        findViewById<View?>(R.id.walletUpiIcon)?.setOnClickListener { openWallet() }

        notificationContainer.setOnClickListener {
            startActivity(Intent(this, NotificationsActivity::class.java))
        }

        tvEmpty = findViewById(R.id.tvEmpty)
        rvGames = findViewById(R.id.rvStarlineGames)
        rvGames.layoutManager = GridLayoutManager(this, 2)
        rvGames.adapter = adapter
        swipeRefresh = findViewById(R.id.swipeRefreshStarline)
        scrollView = findViewById(R.id.starlineScroll)

        // Games and results load one after the other in a single coroutine, each with its own
        // retries. Errors never escape them, so the spinner is always cleared on the main thread,
        // even when every attempt failed.
        swipeRefresh.setOnRefreshListener {
            lifecycleScope.launch(Dispatchers.IO) {
                fetchGamesSync(attempt = 0)
                fetchResultsSync(attempt = 0)
                withContext(Dispatchers.Main) { swipeRefresh.isRefreshing = false }
            }
        }
        // The refresh gesture starts only when the scroll view is at its top.
        // canScrollVertically(-1) is true while content can still scroll upward.
        swipeRefresh.setOnChildScrollUpCallback { _, _ -> scrollView.canScrollVertically(-1) }

        findViewById<View>(R.id.tabHistory)
            .setOnClickListener { startActivity(Intent(this, WinningActivity::class.java).putExtra("extra_market_type", "starline")) }
        findViewById<View>(R.id.tabNotifications)
            .setOnClickListener { startActivity(Intent(this, NotificationsActivity::class.java)) }

        // The first load runs in the same games-then-results order as a refresh, without showing
        // the spinner.
        lifecycleScope.launch(Dispatchers.IO) {
            fetchGamesSync(attempt = 0)
            fetchResultsSync(attempt = 0)
        }
    }

    override fun onPause() {
        // Stops the per-minute redraw loop so it does not keep ticking while the screen is not in
        // front.
        statusJob?.cancel()
        statusJob = null
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        // Redraws at once so statuses reflect the current time after returning to the screen.
        adapter.notifyDataSetChanged()
        // Any previous loop is cancelled before a new one starts, so only one ticker ever runs.
        // lifecycleScope launches on the main dispatcher, which is where notifyDataSetChanged must
        // run.
        statusJob?.cancel()
        statusJob = lifecycleScope.launch {
            while (isActive) {
                delay(60_000)
                adapter.notifyDataSetChanged()
            }
        }
        // Wallet and notification count load in separate coroutines, so a slow or failing call
        // does not hold up the other.
        if (!swipeRefresh.isRefreshing) {
            lifecycleScope.launch(Dispatchers.IO) { fetchWallet() }
            lifecycleScope.launch(Dispatchers.IO) { fetchNotificationCount() }
        }
    }

    // Retries up to three times, 1.5 s apart, on a failed response or an exception
    suspend fun fetchGamesSync(attempt: Int) {
        // Attempt starts at 0 and each retry recurses with attempt + 1, so at most four requests
        // are made, about 4.5 s of waiting in total.
        try {
            val api = ApiClientHolder2.getRepository()
            val gamesResponse = api.getGames(mapOf("market_type" to "starline"))
            if (gamesResponse.isSuccessful && gamesResponse.body()?.success == true) {
                // A null data here throws, and the catch below treats that like any other failure
                // and retries.
                val loadedGames = gamesResponse.body()!!.data!!.games
                withContext(Dispatchers.Main) {
                    // The list is replaced on the main thread. If every attempt fails, the
                    // previous games stay on screen.
                    adapter.items.clear()
                    adapter.items.addAll(loadedGames)
                    adapter.notifyDataSetChanged()
                    // An empty game list shows the empty message and hides the grid, and a
                    // non-empty list does the reverse.
                    tvEmpty.visibility = if (loadedGames.isEmpty()) View.VISIBLE else View.GONE
                    rvGames.visibility = if (loadedGames.isEmpty()) View.GONE else View.VISIBLE
                }
            } else if (attempt < 3) {
                delay(1500)
                fetchGamesSync(attempt + 1)
            }
        } catch (_: Exception) {
            if (attempt < 3) {
                delay(1500)
                fetchGamesSync(attempt + 1)
            }
        }
    }

    // Retries up to three times, 1.5 s apart, on a failed response or an exception
    suspend fun fetchResultsSync(attempt: Int) {
        try {
            val api = ApiClientHolder2.getRepository()
            // Up to 200 results are requested with no market filter. Only entries whose names
            // match a shown game are ever used.
            val resultsResponse = api.getResults(mapOf("limit" to "200"))
            if (resultsResponse.isSuccessful && resultsResponse.body()?.success == true) {
                withContext(Dispatchers.Main) {
                    // The map is cleared before it is refilled, so results missing from this
                    // response stop showing on the cards. Entries whose names normalize to empty
                    // are skipped.
                    resultsByKey.clear()
                    resultsResponse.body()?.data?.results?.forEach { item ->
                        val key = normalizeKey(item.gameName)
                        if (key.isNotEmpty()) {
                            resultsByKey[key] = item
                        }
                    }
                    adapter.notifyDataSetChanged()
                }
            } else if (attempt < 3) {
                delay(1500)
                fetchResultsSync(attempt + 1)
            }
        } catch (_: Exception) {
            if (attempt < 3) {
                delay(1500)
                fetchResultsSync(attempt + 1)
            }
        }
    }

    suspend fun fetchNotificationCount() {
        try {
            // The last seen notification id and the user id both default to 0 when not stored.
            val lastSeen = prefManager.prefs.getInt("last_seen_notification_id", 0)
            val response = ApiClientHolder2.getRepository().getNotifications(
                mapOf(
                    "user_id" to prefManager.prefs.getInt("user_id", 0).toString(),
                    "last_seen_id" to lastSeen.toString()
                )
            )
            if (response.isSuccessful && response.body()?.success == true) {
                val count = response.body()?.data?.count ?: 0
                // The badge changes only on a successful response, and any error leaves it as it
                // was.
                withContext(Dispatchers.Main) { updateNotificationBadge(count) }
            }
        } catch (_: Exception) {
        }
    }

    suspend fun fetchWallet() {
        // No request is made when no mobile number is stored.
        val mobile = prefManager.getMobile() ?: return
        try {
            val response = ApiClientHolder2.getRepository().getWalletBalance(mapOf("mobile" to mobile))
            if (response.isSuccessful) {
                // A missing balance is shown as zero.
                val amount = response.body()?.data?.balance ?: "0"
                withContext(Dispatchers.Main) { updateWalletBalance(amount) }
            }
        } catch (_: Exception) {
        }
    }

    private fun updateWalletBalance(amount: String) {
        // Everything but digits and dots is removed before parsing. "₹1,250.50" becomes 1250.5 and
        // is shown as "₹1250.5", while an unparseable value such as "1.2.3" shows "₹0.0".
        val clean = amount.replace(Regex("[^0-9.]"), "")
        val value = clean.toDoubleOrNull() ?: 0.0
        walletBalanceView.text = "₹$value"
    }

    private fun updateNotificationBadge(count: Int) {
        if (count > 0) {
            // Counts above 99 are capped in the text, so 150 shows as "99+". Zero or less hides
            // the badge.
            notificationBadge.text = if (count > 99) "99+" else "$count"
            notificationBadge.visibility = View.VISIBLE
        } else {
            notificationBadge.visibility = View.GONE
        }
    }

    private inner class GameAdapter : RecyclerView.Adapter<GameAdapter.GameViewHolder>() {
        /**
         * Replaced only on the main thread by fetchGamesSync.
         */
        val items = mutableListOf<Game>()

        inner class GameViewHolder(view: View) : RecyclerView.ViewHolder(view) {
            val timeView: TextView = itemView.findViewById(R.id.tvStarlineTime)
            val resultView: TextView = itemView.findViewById(R.id.tvStarlineResult)
            val statusView: TextView = itemView.findViewById(R.id.tvStarlineStatus)
            val dotView: View = itemView.findViewById(R.id.dotStatus)
            val playButton: TextView = itemView.findViewById(R.id.btnStarlinePlay)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GameViewHolder {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_starline_card, parent, false)
            return GameViewHolder(view)
        }

        override fun onBindViewHolder(holder: GameViewHolder, position: Int) {
            val game = items[position]
            holder.timeView.text = game.openTime
            val context = this@StarlineActivity
            val publicResult = resultsByKey[normalizeKey(game.name)]

            // The game's own times take priority over the public result. A missing open shows
            // "***" and a missing close shows "*", so open "123" with no close displays "123-*".
            val openVal = game.times?.open ?: publicResult?.open
            val safeOpen = if (openVal.isNullOrBlank() || openVal == "---") "***" else openVal
            val closeVal = game.times?.close ?: publicResult?.close
            val safeClose = if (closeVal.isNullOrBlank() || closeVal == "-") "*" else closeVal
            val displayResult = "$safeOpen-$safeClose"

            holder.resultView.text = displayResult

            val actualClose = game.times?.close ?: publicResult?.close
            val actualResult = game.times?.result ?: publicResult?.result
            // Either a known close digit or a declared result is enough to mark the game closed.
            val resultClose = !actualClose.isNullOrBlank() && actualClose != "-"
            val resultDeclared = !actualResult.isNullOrBlank() && actualResult != "-"

            // A game is closed on a holiday, once a result is known, or from its scheduled time on
            val isHoliday = game.isHoliday
            val isClosed = if (isHoliday) {
                true
            } else if (resultDeclared || resultClose) {
                true
            } else {
                val now = LocalDateTime.now()
                val today = now.toLocalDate()
                val startTime = parseTime(game.openTime)
                val endTime = parseTime(game.closeTime)
                // The open time is used when it parses, otherwise the close time. If neither
                // parses, the game stays running unless it is a holiday or has a result. The check
                // uses today's date, so with openTime "10:00 AM" the card turns closed from
                // exactly 10:00 onward, and it is open again the next day before 10:00.
                val timePassed = when {
                    startTime != null -> !now.isBefore(LocalDateTime.of(today, startTime))
                    endTime != null -> !now.isBefore(LocalDateTime.of(today, endTime))
                    else -> false
                }
                timePassed
            }

            val dotView = holder.dotView
            val statusView = holder.statusView
            val playButton = holder.playButton

            // Holiday is checked first because isClosed is also true on a holiday, and the holiday
            // labels must win.
            when {
                isHoliday -> {
                    statusView.text = context.getString(R.string.market_status_holiday)
                    statusView.setTextColor(0xFFF44336.toInt())
                    dotView.setBackgroundResource(R.drawable.btn_play_closed_red)
                    playButton.text = context.getString(R.string.starline_status_holiday)
                    playButton.setBackgroundResource(R.drawable.btn_play_closed_red)
                }
                !isClosed -> {
                    statusView.text = context.getString(R.string.game_status_running)
                    statusView.setTextColor(0xFF22C55E.toInt())
                    dotView.setBackgroundResource(R.drawable.btn_play_now_green)
                    playButton.text = context.getString(R.string.starline_play_game)
                    playButton.setBackgroundResource(R.drawable.btn_play_now_green)
                }
                else -> {
                    statusView.text = context.getString(R.string.market_status_closed)
                    statusView.setTextColor(0xFFF44336.toInt())
                    dotView.setBackgroundResource(R.drawable.btn_play_closed_red)
                    playButton.text = context.getString(R.string.starline_status_closed)
                    playButton.setBackgroundResource(R.drawable.btn_play_closed_red)
                }
            }

            playButton.setTextColor(0xFFFFFFFF.toInt())
            // The click uses the isClosed value from the last bind. Since the screen rebinds every
            // minute, that status can be up to a minute old.
            playButton.setOnClickListener {
                if (isClosed) {
                    val msg = if (isHoliday) {
                        context.getString(R.string.market_closed_holiday)
                    } else {
                        context.getString(R.string.market_closed_message)
                    }
                    Toast.makeText(context, msg, Toast.LENGTH_SHORT).show()
                } else {
                    // The game screen receives the game's name, id and both times. It is marked as
                    // starline with both sessions allowed.
                    val intent = Intent(context, GamePlayActivity::class.java)
                    intent.putExtra("game_name", game.name)
                    intent.putExtra("game_id", game.id)
                    intent.putExtra("open_time", game.openTime)
                    intent.putExtra("close_time", game.closeTime)
                    intent.putExtra("close_session_only", false)
                    intent.putExtra("is_starline", true)
                    context.startActivity(intent)
                }
            }
        }

        /**
         * The count follows the items list, which notifyDataSetChanged reads after every
         * replacement.
         */
        override fun getItemCount(): Int = items.size
    }
}
