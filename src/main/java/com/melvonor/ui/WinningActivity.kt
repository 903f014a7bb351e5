/*
 * Shows the stored user's bids for one date inside the base page's content area, with game, type
 * and status filters and paging done on the device. onCreate inflates the history layout, binds
 * its views and starts fetchBidHistory. That call requests the bids on an IO coroutine, then on
 * the main thread turns each item into a BidView with a resolved status, label, colours and bid
 * number. It then rebuilds the game and type spinners and calls applyFilters. applyFilters filters
 * the in-memory list, sorts it newest first and gives the first pageNumber × pageSize rows to
 * BidAdapter.
 */
package com.melvonor.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.LinearLayout
import android.widget.Spinner
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.melvonor.R
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.AmountFormatter
import unnamed.ApiClientHolder2
import unnamed.BasePageActivity
import unnamed.PrefManager

/**
 * Shared state between fetching, spinners and filtering lives in these fields, and only the main
 * thread writes them after a fetch.
 */
class WinningActivity : BasePageActivity() {

    private lateinit var prefManager:      PrefManager
    private lateinit var tvBidHistoryDate:  TextView
    private lateinit var rvBidHistory:      RecyclerView
    private lateinit var btnBidSearch:      Button
    private lateinit var spinnerGame:       Spinner
    private lateinit var spinnerType:       Spinner
    private lateinit var spinnerStatus:     Spinner
    private lateinit var btnLoadMore:       Button
    private lateinit var tvPageInfo:        TextView
    private lateinit var paginationLayout:  LinearLayout
    private lateinit var emptyBidsContainer: View
    private lateinit var bidAdapter:        BidAdapter
    /**
     * Set only by onSwipeRefresh. Every completion path of fetchBidHistory, including the
     * missing-mobile early return, clears it together with the refresh indicator.
     */
    private var refreshing = false
    /**
     * True only inside refreshSpinners' try block. The shared spinner listener returns early while
     * it is set, so replacing adapters there does not reset the page.
     */
    private var updatingSpinners = false

    override fun getSelectedMenuId(): Int = R.id.nav_winning
    override fun getDefaultItemId(): Int = R.id.bottom_winning
    override fun getTitleRes(): Int = R.string.history_toolbar_title
    /**
     * A pull-to-refresh goes back to the first page and refetches the same date.
     */
    override fun onSwipeRefresh() {
        refreshing = true
        pageNumber = 1
        fetchBidHistory()
    }
    /**
     * Trimmed intent extra, where a blank value becomes null. When null, no market_type parameter
     * is sent.
     */
    private var marketType: String? = null

    /**
     * The visible row count is pageNumber × pageSize, capped at the filtered total. For example,
     * page 3 shows up to 60 rows.
     */
    private val pageSize = 20
    @JvmField var pageNumber = 1
    /**
     * bids holds every item mapped from the last successful response. Failed requests leave it
     * unchanged, so the previous list stays on screen.
     */
    private var bids:          List<BidView> = emptyList()
    private var filteredBids:  List<BidView> = emptyList()
    /**
     * Game names merged with the bids' own games when the game spinner is rebuilt. fetchBidHistory
     * writes back the value it read at launch.
     */
    private var knownGames:    List<String>  = emptyList()

    /**
     * The calendar's time is formatted both as the yyyy-MM-dd request date and as the header
     * label, so both name the same day.
     */
    private val calendar          = Calendar.getInstance()
    /**
     * Locale.ENGLISH keeps digits and month names the same regardless of the device locale.
     */
    private val apiDateFormat     = SimpleDateFormat("yyyy-MM-dd",  Locale.ENGLISH)
    private val displayDateFormat = SimpleDateFormat("dd-MMMM-yyyy", Locale.ENGLISH)

    // ─────────────────────────────────────────────
    // Resolved status info per bid
    // ─────────────────────────────────────────────
    // resultStatus: 0=won, 1=lost, 2=placed
    data class BidView(
        val game:         String,
        val gameType:     String,
        val session:      String,
        val bidNumber:    String,
        val digitsDetail: String,
        val amount:       String,
        val winAmount:    Double,
        val resultStatus: Int,
        val statusLabel:  String,
        val statusColor:  Int,
        val statusBg:     Int,
        val date:         String,
        val time:         String,
        val timestamp:    Long
    )

    // ─────────────────────────────────────────────
    // Lifecycle
    // ─────────────────────────────────────────────

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        findViewById<SwipeRefreshLayout>(R.id.swipeRefresh).apply {
            setBackgroundColor(ContextCompat.getColor(this@WinningActivity, R.color.white))
        }

        prefManager = PrefManager(this)
        marketType = intent.getStringExtra("extra_market_type")?.trim()?.takeIf { it.isNotEmpty() }

        // Hides the base page's own list and empty state, so only the inflated bid history view is
        // visible.
        rvTransactions.isVisible = false
        emptyTransactionsContainer.isVisible = false

        // All lateinit views are bound here, and only when the base page provides a content
        // container.
        contentContainer?.let { container ->
            val root = LayoutInflater.from(this).inflate(R.layout.view_bid_history, container, false)
            // The layout is inflated with attachToRoot false, so it is added to the container
            // explicitly.
            container.addView(root)

            spinnerGame        = root.findViewById(R.id.spinnerBidGame)
            spinnerType        = root.findViewById(R.id.spinnerBidType)
            spinnerStatus      = root.findViewById(R.id.spinnerBidStatus)
            tvBidHistoryDate   = root.findViewById(R.id.tvBidHistoryDate)
            btnBidSearch       = root.findViewById(R.id.btnBidHistorySearch)
            emptyBidsContainer = root.findViewById(R.id.emptyBidsContainer)
            // The empty state gets default texts and a bids icon; each view is optional in the
            // layout.
            emptyBidsContainer.apply {
                findViewById<TextView>(R.id.tvEmptyTitle)?.text =
                    getString(R.string.empty_state_title_default)
                findViewById<TextView>(R.id.tvEmptySubtitle)?.text =
                    getString(R.string.empty_state_subtitle_default)
                findViewById<android.widget.ImageView>(R.id.ivEmptyIcon)
                    ?.setImageResource(R.drawable.ic_nav_my_bids)
            }
            rvBidHistory       = root.findViewById(R.id.rvBidHistory)
            btnLoadMore        = root.findViewById(R.id.btnLoadMore)
            tvPageInfo         = root.findViewById(R.id.tvPageInfo)
            paginationLayout   = root.findViewById(R.id.paginationLayout)

            // Game and type spinners start with only their "all" label; refreshSpinners replaces
            // them once data arrives.
            spinnerGame.adapter = createSpinnerAdapter(listOf(getGameFilterLabel()))
            spinnerType.adapter = createSpinnerAdapter(listOf(getTypeFilterLabel()))

            // Status spinner — always All / Won / Lost / Placed
            spinnerStatus.adapter = createSpinnerAdapter(
                listOf(
                    getString(R.string.bid_history_status_all),
                    getString(R.string.bid_history_status_won),
                    getString(R.string.bid_history_status_lost),
                    getString(R.string.bid_history_status_placed)
                )
            )

            // Tapping the date label refetches the same date, since the calendar is not changed
            // here.
            tvBidHistoryDate.setOnClickListener { fetchBidHistory() }
            tvBidHistoryDate.text = displayDateFormat.format(calendar.time)
            // Search reapplies the filters to the data already in memory, without a new request
            // and without resetting pageNumber.
            btnBidSearch.setOnClickListener { applyFilters() }
            // Load More grows the slice by one page and re-slices locally; no further request is
            // made.
            btnLoadMore.setOnClickListener {
                pageNumber++
                applyFilters()
            }

            rvBidHistory.layoutManager = LinearLayoutManager(this)
            bidAdapter = BidAdapter()
            rvBidHistory.adapter = bidAdapter

            // One listener serves all three spinners, so any filter change shows the first page
            // again.
            val openBetListener = OpenBetClickListener()
            spinnerGame.onItemSelectedListener = openBetListener
            spinnerType.onItemSelectedListener = openBetListener
            spinnerStatus.onItemSelectedListener = openBetListener
        }

        fetchBidHistory()
    }

    inner class OpenBetClickListener : android.widget.AdapterView.OnItemSelectedListener {
        override fun onItemSelected(parent: android.widget.AdapterView<*>, view: android.view.View?, position: Int, id: Long) {
            // Ignores selections caused by refreshSpinners replacing adapters and restoring the
            // previous choice.
            if (updatingSpinners) return

            pageNumber = 1
            applyFilters()
        }

        override fun onNothingSelected(parent: android.widget.AdapterView<*>) {
        }
    }

    // ─────────────────────────────────────────────
    // Fetch
    // ─────────────────────────────────────────────

    private fun fetchBidHistory() {
        // Without a stored mobile number no request is made. Only a pending swipe indicator is
        // cleared.
        val mobile = prefManager.getMobile() ?: run {
            // A swipe-started fetch still clears its refresh indicator.
            if (refreshing) {
                swipeRefresh.isRefreshing = false
                refreshing = false
            }
            return
        }
        val selectedDate = apiDateFormat.format(calendar.time)

        // The body runs on IO. openBets is a snapshot of knownGames taken at launch, and it is
        // written back on the main thread.
        lifecycleScope.launch(Dispatchers.IO) {
            val openBets = withContext(Dispatchers.IO) {
                knownGames
            }

            try {
                val params = mutableMapOf("mobile" to mobile, "date" to selectedDate)
                marketType?.let { params["market_type"] = it }
                // The request carries mobile, date and, when present, market_type.
                val response = ApiClientHolder2.getRepository().getBidHistory(params)

                // Every field and view update happens on the main thread after the response.
                withContext(Dispatchers.Main) {
                    knownGames = openBets

                    if (response.isSuccessful) {
                        val body = response.body()
                        // c() must be true for the body to count as a success. Otherwise b()
                        // supplies the toast message, with a fixed fallback text.
                        if (body != null && body.c()) {
                            // A null item list maps to an empty list, which clears the shown bids.
                            val items = body.a()?.items ?: emptyList()

                            bids = items.map { item ->
                                val statusRaw    = item.status ?: ""
                                val statusLower  = statusRaw.lowercase()
                                // Thousands separators are stripped before parsing, so "1,250.50"
                                // becomes 1250.5. Null or unparseable text becomes 0.0.
                                val winAmountVal = item.winningAmount?.replace(",", "")?.toDoubleOrNull() ?: 0.0

                                // A win is checked first, so a positive win amount counts as won
                                // even when the status says lost. Status text with none of the
                                // keywords, such as "Pending" with a zero amount, becomes 2
                                // (placed).
                                val isWon = statusLower.contains("win") || winAmountVal > 0
                                val isLost = statusLower.contains("loss") || statusLower.contains("lost") ||
                                    statusLower.contains("lose")

                                val resultStatus = when {
                                    isWon -> 0
                                    isLost -> 1
                                    else -> 2
                                }

                                // Label, text colour and pill background all follow resultStatus
                                // with the same three-way split.
                                val statusLabel = when (resultStatus) {
                                    0    -> getString(R.string.bid_history_status_won)
                                    1    -> getString(R.string.bid_history_status_lost)
                                    else -> getString(R.string.bid_history_status_placed)
                                }
                                val statusColor = when (resultStatus) {
                                    0    -> 0xFF16A34A.toInt()
                                    1    -> 0xFFDC2626.toInt()
                                    else -> 0xFF6B7280.toInt()
                                }
                                val statusBg = when (resultStatus) {
                                    0    -> R.drawable.pill_green
                                    1    -> R.drawable.pill_red
                                    else -> R.drawable.pill_grey
                                }

                                // Prefer the panna of the bid's session, then its digit, then any combination
                                val bidNumber = item.digits
                                    ?.let { result ->
                                        val type = item.session?.lowercase(Locale.getDefault()).orEmpty()
                                        // A session containing "close" uses the close fields; any
                                        // other session, including null or blank, uses the open
                                        // fields.
                                        val isClose = type.contains("close")
                                        val panna = if (isClose) result.close else result.open
                                        val digit = if (isClose) result.closeDigitAlt else result.openDigit
                                        // Fallback order, for example: session "Open" with a blank
                                        // open panna and openDigit "5" gives "5". If only close
                                        // "123" is set, neither pair is complete, so the result is
                                        // "123".
                                        when {
                                            !panna.isNullOrBlank() -> panna.trim()
                                            !digit.isNullOrBlank() -> digit.trim()
                                            !result.open.isNullOrBlank() && !result.close.isNullOrBlank() ->
                                                "${result.open}-${result.close}"
                                            !result.openDigit.isNullOrBlank() && !result.closeDigitAlt.isNullOrBlank() ->
                                                "${result.openDigit}-${result.closeDigitAlt}"
                                            !result.open.isNullOrBlank() -> result.open!!.trim()
                                            !result.close.isNullOrBlank() -> result.close!!.trim()
                                            !result.openDigit.isNullOrBlank() -> result.openDigit!!.trim()
                                            !result.closeDigitAlt.isNullOrBlank() -> result.closeDigitAlt!!.trim()
                                            else -> "-"
                                        }
                                    } ?: "-"

                                // Lists the non-blank digit fields that differ from bidNumber,
                                // joined by bullets. For example, bidNumber "128" with close "345"
                                // gives "Close Panna: 345".
                                val digitsDetail = item.digits
                                    ?.let { r ->
                                        listOfNotNull(
                                            r.open?.takeIf { it.isNotBlank() && it != bidNumber }?.let { "Open Panna: $it" },
                                            r.close?.takeIf { it.isNotBlank() && it != bidNumber }?.let { "Close Panna: $it" },
                                            r.openDigit?.takeIf { it.isNotBlank() && it != bidNumber }?.let { "Open Digit: $it" },
                                            r.closeDigitAlt?.takeIf { it.isNotBlank() && it != bidNumber }?.let { "Close Digit: $it" }
                                        ).joinToString("  •  ")
                                    } ?: ""

                                // Missing fields get defaults, and a missing timestamp of 0 sorts
                                // such bids last.
                                BidView(
                                    game         = item.game ?: "Unknown Game",
                                    gameType     = toDisplayType(item.gameType),
                                    session      = item.session ?: "",
                                    bidNumber    = bidNumber,
                                    digitsDetail = digitsDetail,
                                    amount       = item.amount ?: "0",
                                    winAmount    = winAmountVal,
                                    resultStatus = resultStatus,
                                    statusLabel  = statusLabel,
                                    statusColor  = statusColor,
                                    statusBg     = statusBg,
                                    date         = item.date ?: "",
                                    time         = item.time ?: "",
                                    timestamp    = item.timestamp ?: 0L
                                )
                            }
                        } else {
                            showToast(body?.b() ?: "Could not fetch bid history")
                        }
                    } else {
                        // A non-2xx response shows its HTTP code and keeps the previous bids.
                        showToast("Bid history failed: ${response.code()}")
                    }

                    // Success and failure both rebuild the spinners and reapply the filters, so
                    // the list stays consistent with the current bids.
                    refreshSpinners()
                    applyFilters()
                    if (refreshing) {
                        swipeRefresh.isRefreshing = false
                        refreshing = false
                    }
                }

            } catch (e: Exception) {
                // This branch also runs when mapping on the main thread throws, because
                // withContext rethrows into this try. Such errors therefore show the network
                // message too.
                withContext(Dispatchers.Main) {
                    knownGames = openBets
                    refreshSpinners()
                    applyFilters()
                    showToast("Network error while fetching bid history")
                    if (refreshing) {
                        swipeRefresh.isRefreshing = false
                        refreshing = false
                    }
                }
            }
        }
    }

    // ─────────────────────────────────────────────
    // Spinners
    // ─────────────────────────────────────────────

    private fun refreshSpinners() {
        // The finally block clears the flag even if building an adapter throws.
        updatingSpinners = true
        try {
            // The selected texts are read before the adapters are replaced, so the choice can be
            // restored by text afterwards.
            val selectedGame = spinnerGame.selectedItem?.toString()
            val selectedType = spinnerType.selectedItem?.toString()
            // The "all" label always comes first, followed by the distinct, sorted names from the
            // bids and knownGames.
            val gameOptions = sequenceOf<String>(getGameFilterLabel()) +
                    distinctGameOptions(bids.map { it.game } + knownGames).asSequence()
            val gameList = gameOptions.toList()
            // Ten standard types always appear, plus any types the bids add. Because the fixed
            // list comes first, it wins the de-duplication; types still containing "bulk"
            // afterwards are dropped.
            val typeOptions = sequenceOf<String>(getTypeFilterLabel()) +
                    distinctTypeOptions(listOf("Single Digit", "Jodi", "Single Panna", "Double Panna",
                        "Triple Panna", "SP DP TP", "SP Motor", "DP Motor", "Half Sangam", "Full Sangam") + bids.map { it.gameType })
                        .filterNot { it.trim().contains("bulk", ignoreCase = true) }
                        .asSequence()
            val typeList = typeOptions.toList()

            spinnerGame.adapter = createSpinnerAdapter(gameList)
            // An index of 0, the "all" label, is used when the previous choice no longer exists.
            // The list is never empty because the label is always present.
            spinnerGame.setSelection(findOptionIndex(selectedGame, gameList).coerceAtMost(gameList.lastIndex))

            spinnerType.adapter = createSpinnerAdapter(typeList)
            spinnerType.setSelection(findOptionIndex(selectedType, typeList).coerceAtMost(typeList.lastIndex))
        } finally {
            updatingSpinners = false
        }
    }

    private fun createSpinnerAdapter(items: List<String>) =
        ArrayAdapter(this, R.layout.spinner_bid_filter_item, items)
            .apply { setDropDownViewResource(R.layout.spinner_bid_filter_dropdown) }

    private fun getGameFilterLabel() = getString(R.string.bid_history_filter_game)
    private fun getTypeFilterLabel() = getString(R.string.bid_history_filter_game_type)

    /**
     * Names are trimmed, and de-duplication ignores case while keeping the first spelling seen.
     * For example, "Kalyan" and "kalyan " give one "Kalyan".
     */
    private fun distinctGameOptions(games: List<String>): List<String> =
        games.asSequence()
            .map { it.trim() }
            .filter { it.isNotEmpty() }
            .distinctBy { it.lowercase(Locale.getDefault()) }
            .sortedWith(String.CASE_INSENSITIVE_ORDER)
            .toList()

    /**
     * Blank raw types become "Unknown Type" and are removed. De-duplication uses normalizeGameKey,
     * so "Jodi Bulk" collapses into "Jodi".
     */
    private fun distinctTypeOptions(types: List<String>): List<String> =
        types.asSequence()
            .map { toDisplayType(it) }
            .filter { it.isNotEmpty() && it != "Unknown Type" }
            .distinctBy { normalizeGameKey(it) }
            .sortedWith(String.CASE_INSENSITIVE_ORDER)
            .toList()

    /**
     * Input is lowercased, "panna" becomes "pana" and spaces are collapsed before matching. For
     * example, "  Single  PANNA" matches "single pana" and returns "Single Panna", and "3" does
     * the same.
     */
    private fun toDisplayType(raw: String?): String {
        val value = raw?.trim().orEmpty()
        if (value.isEmpty()) return "Unknown Type"

        val compact = value.lowercase(Locale.getDefault())
            .replace("panna", "pana")
            .replace(Regex("\\s+"), " ")
            .trim()

        return when (compact) {
            "1", "single digit" -> "Single Digit"
            "2", "jodi" -> "Jodi"
            "3", "single pana" -> "Single Panna"
            "4", "double pana" -> "Double Panna"
            "5", "triple pana" -> "Triple Panna"
            "6", "half sangam" -> "Half Sangam"
            "7", "full sangam" -> "Full Sangam"
            "sp dp tp", "spdptp" -> "SP DP TP"
            "sp motor", "spmotor" -> "SP Motor"
            "dp motor", "dpmotor" -> "DP Motor"
            else -> value.replace(Regex("(?i)\\bpana\\b"), "Panna")
        }
    }

    /**
     * A " bulk" suffix needs whitespace before it to be removed. For example, "Single Panna Bulk"
     * becomes "single pana".
     */
    private fun normalizeGameKey(value: String): String =
        value.trim()
            .replace(Regex("\\s+bulk", RegexOption.IGNORE_CASE), "")
            .trim()
            .lowercase(Locale.getDefault())
            .replace("panna", "pana")

    /**
     * Matches by case-insensitive text or by normalized key. A null, empty or unmatched selection
     * falls back to index 0.
     */
    private fun findOptionIndex(selected: String?, options: List<String>): Int {
        if (selected.isNullOrEmpty()) return 0
        return options.indexOfFirst {
            it.equals(selected.trim(), ignoreCase = true) || normalizeGameKey(it) == normalizeGameKey(selected)
        }.takeIf { it >= 0 } ?: 0
    }

    // ─────────────────────────────────────────────
    // Filter + Pagination + Status sort
    // ─────────────────────────────────────────────

    fun applyFilters() {
        // A missing selection falls back to the "all" label, which matches every bid.
        val gameFilter      = spinnerGame.selectedItem?.toString() ?: getGameFilterLabel()
        val typeFilter      = spinnerType.selectedItem?.toString() ?: getTypeFilterLabel()
        val statusPosition  = spinnerStatus.selectedItemPosition
        // Spinner positions 1–3 map to indices 2–4, which are compared with resultStatus 0, 1 and
        // 2. Position 0 or anything else means all.
        val statusFilterIdx = when (statusPosition) {
            1 -> 2   // Win
            2 -> 3   // Loss
            3 -> 4   // Pending
            else -> 1   // All
        }

        // 1. Filter
        val filtered = bids.filter { bid ->
            val gameMatch   = gameFilter == getGameFilterLabel() ||
                    compactKey(gameFilter).let { selected ->
                        val current = compactKey(bid.game)
                        (selected.isNotEmpty() && current.isNotEmpty() && selected == current) ||
                            gameFilter.trim().equals(bid.game.trim(), ignoreCase = true)
                    }
            // Types match on normalized keys, so "Single Pana" selects bids typed "single panna
            // bulk".
            val typeMatch   = typeFilter == getTypeFilterLabel() ||
                    normalizeGameKey(typeFilter) == normalizeGameKey(bid.gameType)
            val statusMatch = when (statusFilterIdx) {
                1    -> true
                2    -> bid.resultStatus == 0  // Win
                3    -> bid.resultStatus == 1  // Loss
                4 -> bid.resultStatus == 2  // Pending
                else     -> true
            }
            gameMatch && typeMatch && statusMatch
        }

        // 2. By time - latest first
        filteredBids = filtered.sortedWith(BidTimestampComparator())

        // 3. Paginate
        val totalCount = filteredBids.size
        // With 45 filtered bids and page 2, 40 rows are taken and Load More shows "5 remaining".
        val pageData   = if (totalCount == 0) emptyList()
        else filteredBids.take((pageNumber * pageSize).coerceAtMost(totalCount))

        // The adapter's rows are replaced wholesale, and notifyDataSetChanged rebinds every row.
        bidAdapter.bids.clear()
        bidAdapter.bids.addAll(pageData)
        bidAdapter.notifyDataSetChanged()

        emptyBidsContainer.isVisible = totalCount == 0
        // INVISIBLE keeps the list's layout space while the empty state is shown.
        rvBidHistory.visibility = if (totalCount == 0) View.INVISIBLE else View.VISIBLE

        // There are three cases: rows remain, so Load More is shown; all rows are shown and there
        // is more than one page, so only the info text appears; one page or less, so paging is
        // hidden. For example, 45 bids on page 3 shows "Showing all 45 bids".
        if (totalCount > pageData.size) {
            paginationLayout.isVisible = true
            val remaining = totalCount - pageData.size
            btnLoadMore.text = "Load More ($remaining remaining)"
            btnLoadMore.isVisible = true
            tvPageInfo.text = "Showing ${pageData.size} of $totalCount bids"
        } else if (totalCount > pageSize) {
            paginationLayout.isVisible = true
            btnLoadMore.isVisible = false
            tvPageInfo.text = "Showing all $totalCount bids"
        } else {
            paginationLayout.isVisible = false
        }
    }

    /**
     * All whitespace is removed, so "Milan Day" and "milanday" match in the game filter.
     */
    private fun compactKey(value: String): String =
        value.lowercase(Locale.getDefault())
            .trim()
            .replace(Regex("\\s+"), "")

    // ─────────────────────────────────────────────
    // Adapter
    // ─────────────────────────────────────────────

    inner class BidAdapter : RecyclerView.Adapter<BidAdapter.BidViewHolder>() {

        // Owned by the adapter; applyFilters is the only place that fills it.
        val bids = mutableListOf<BidView>()

        inner class BidViewHolder(view: View) : RecyclerView.ViewHolder(view) {
            val tvGame       : TextView = itemView.findViewById(R.id.tvGame)
            val tvSession    : TextView = itemView.findViewById(R.id.tvSession)
            val tvStatusPill : TextView = itemView.findViewById(R.id.tvStatusPill)
            val tvBidAmount  : TextView = itemView.findViewById(R.id.tvBidAmount)
            val tvWinAmount  : TextView = itemView.findViewById(R.id.tvWinAmount)
            val tvBidNumber  : TextView = itemView.findViewById(R.id.tvBidNumber)
            val tvDigits     : TextView = itemView.findViewById(R.id.tvDigits)
            val tvDate       : TextView = itemView.findViewById(R.id.tvDate)
            val tvType       : TextView = itemView.findViewById(R.id.tvType)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BidViewHolder =
            BidViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.item_bid_history, parent, false)
            )

        // Rows are drawn from the BidView fields already resolved during fetching, so binding does
        // no parsing.
        override fun onBindViewHolder(holder: BidViewHolder, position: Int) {
            val b = bids[position]
            holder.tvGame.text      = b.game
            holder.tvSession.text   = AmountFormatter.sessionLabel(holder.itemView.context, b.session)
            holder.tvType.text      = b.gameType
            holder.tvBidNumber.text = b.bidNumber
            holder.tvDigits.text      = b.digitsDetail
            // The digits line is hidden when no extra fields remain.
            holder.tvDigits.isVisible = b.digitsDetail.isNotBlank()
            holder.tvDate.text      = "${b.date} • ${b.time}"
            holder.tvBidAmount.text = "₹${b.amount}"
            // Formatted to two decimals using the default locale, for example 1250.5 becomes
            // "1250.50".
            holder.tvWinAmount.text = "₹${String.format("%.2f", b.winAmount)}"
            holder.tvStatusPill.text = b.statusLabel
            holder.tvStatusPill.setBackgroundResource(b.statusBg)
            holder.tvStatusPill.setTextColor(b.statusColor)

            // The amount colours use the same literals as the status colours set during mapping.
            val amountColor = when (b.resultStatus) {
                0    -> 0xFF16A34A.toInt()
                1    -> 0xFFDC2626.toInt()
                else -> 0xFF6B7280.toInt()
            }
            holder.tvBidAmount.setTextColor(amountColor)
            holder.tvWinAmount.setTextColor(
                if (b.winAmount > 0) 0xFF16A34A.toInt() else amountColor
            )
        }

        override fun getItemCount() = bids.size
    }

    /**
     * Sorts by descending timestamp. sortedWith is stable, so bids with equal timestamps keep the
     * order the API returned.
     */
    class BidTimestampComparator : Comparator<BidView> {
        override fun compare(o1: BidView, o2: BidView) = o2.timestamp.compareTo(o1.timestamp)
    }
}
