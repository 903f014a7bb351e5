/*
 * Takes panna bids one at a time for a market. onCreate reads the market and gtype from the
 * intent, picks the valid panna set, works out which sessions are still open from the open and
 * close times, and wires the inputs. Typing in the panna field drives the suggestion grid; Add
 * checks a bid and hands it to addBidContinuation. Submit checks every bid's session again before
 * submitBidsCoroutine sends the total. The bids and suggestions lists are shared by reference with
 * their adapters, and the selected session drives both the button styling and the countdown.
 */
package com.melvonor.ui

import android.os.Bundle
import android.os.CountDownTimer
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.melvonor.R
import java.text.SimpleDateFormat
import java.time.Duration
import java.time.LocalTime
import java.util.Date
import java.util.Locale
import kotlin.jvm.internal.Ref.LongRef
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import unnamed.ActivityClickListener
import unnamed.AmountFormatter
import unnamed.BaseActivity
import unnamed.MotorBid
import unnamed.BidFieldInfo
import unnamed.LongTimeFormatters
import unnamed.PrefManager
import unnamed.SettingsManager
import unnamed.ShortTimeFormatters
import unnamed.SuggestionTextWatcher
import unnamed.TimeFormatterFactory
import unnamed.fetchBalanceContinuation

/**
 * Single, double or triple panna bids (gtype 3, 4 or 5) typed one at a time, with suggestions,
 * for the Open or Close session.
 */
class PannaActivity : BaseActivity() {

    lateinit var tvTimer: TextView
    lateinit var tvBalance: TextView
    lateinit var etPana: EditText
    lateinit var etPoints: EditText
    lateinit var btnSubmit: Button
    lateinit var tvSuggestionsLabel: TextView
    lateinit var rvSuggestions: RecyclerView
    lateinit var suggestionAdapter: SuggestionAdapter
    lateinit var bidsAdapter: BidsAdapter
    /**
     * The pannas Add accepts, chosen from gtype in onCreate.
     */
    lateinit var validPanas: Set<String>
    lateinit var settingsManager: SettingsManager
    private lateinit var prefManager: PrefManager
    private lateinit var btnOpenSession: TextView
    private lateinit var btnCloseSession: TextView
    private lateinit var rvBids: RecyclerView
    private lateinit var tvEmptyBids: TextView
    private lateinit var tvTotalBids: TextView
    private lateinit var tvTotalPoints: TextView

    /**
     * These are the same list objects the adapters display, so changes to them show once the
     * adapter is notified.
     */
    @JvmField val suggestions = ArrayList<String>()
    @JvmField val bids = ArrayList<MotorBid>()
    @JvmField var gameName = ""
    @JvmField var gameType = 3
    @JvmField var openTime = ""
    @JvmField var closeTime = ""
    /**
     * Either "Open" or "Close"; the timer, buttons and submit check compare against these exact
     * strings.
     */
    @JvmField var sessionName = "Open"
    @JvmField var openAvailable = true
    @JvmField var isCloseAvailable = true
    /**
     * While this is 0.0, updateTotals shows any positive total in red.
     */
    @JvmField var balanceAmount = 0.0
    private var sessionTimer: CountDownTimer? = null

    companion object {
        @JvmField
        val singlePanas: Set<String> = SinglePanaBulkActivity.panasByDigit.values.flatten().toSet()

        @JvmField
        val doublePanas: Set<String> = DoublePanaBulkActivity.panasByDigit.values.flatten().toSet()

        @JvmField
        val triplePanas: Set<String> = setOf("000", "111", "222", "333", "444", "555", "666", "777", "888", "999")

        /**
         * Union of the three sets; panaFor returns only orderings found here.
         */
        @JvmField
        val pannas: Set<String> = singlePanas + doublePanas + triplePanas

        /** The typed digits in panna order (ascending, 0 last), when that is a panna: "021" gives "120". */
        @JvmStatic
        fun panaFor(query: String): String? =
            query.toList().sortedBy { if (it == '0') 10 else it.digitToInt() }.joinToString("").takeIf { it in pannas }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_panna)

        prefManager = PrefManager(this)
        settingsManager = SettingsManager(this)

        // Missing extras fall back to KALYAN, Single Pana and gtype 3.
        gameName = intent.getStringExtra("game_name") ?: "KALYAN"
        val gameTypeName = intent.getStringExtra("game_type") ?: "Single Pana"
        gameType = intent.getIntExtra("gtype", 3)
        openTime = intent.getStringExtra("open_time") ?: ""
        closeTime = intent.getStringExtra("close_time") ?: ""
        // gtype 4 and 5 pick double and triple pannas; 3 and any other value use single pannas.
        validPanas = when (gameType) {
            4 -> doublePanas
            5 -> triplePanas
            else -> singlePanas
        }

        // As on the other session screens: close-only turns Open off, starline turns Close off,
        // and a session is over from its cut-off time on.
        if (intent.getBooleanExtra("close_session_only", false)) {
            openAvailable = false
            sessionName = "Close"
        }
        if (intent.getBooleanExtra("is_starline", false)) {
            isCloseAvailable = false
            sessionName = "Open"
        }
        // A session counts as over from its cut-off minute on: with an open time of 10:00 AM, both
        // 10:00 and 11:00 turn Open off. A time that does not parse leaves its session available.
        val now = LocalTime.now()
        parseTime(openTime)?.let { if (!now.isBefore(it)) openAvailable = false }
        parseTime(closeTime)?.let { if (!now.isBefore(it)) isCloseAvailable = false }
        // When only one session is left it becomes the selected one; with both over, the earlier
        // choice stays.
        if (!openAvailable && isCloseAvailable) {
            sessionName = "Close"
        } else if (openAvailable && !isCloseAvailable) {
            sessionName = "Open"
        }

        tvTimer = findViewById(R.id.tvTimer)
        tvBalance = findViewById(R.id.tvBalance)
        etPana = findViewById(R.id.etPana)
        etPoints = findViewById(R.id.etPoints)
        btnSubmit = findViewById(R.id.btnSubmit)
        tvSuggestionsLabel = findViewById(R.id.tvSuggestionsLabel)
        rvSuggestions = findViewById(R.id.rvSuggestions)
        btnOpenSession = findViewById(R.id.btnOpenSession)
        btnCloseSession = findViewById(R.id.btnCloseSession)
        rvBids = findViewById(R.id.rvBids)
        tvEmptyBids = findViewById(R.id.tvEmptyBids)
        tvTotalBids = findViewById(R.id.tvTotalBids)
        tvTotalPoints = findViewById(R.id.tvTotalPoints)

        findViewById<TextView>(R.id.tvGameName).text = gameName
        findViewById<TextView>(R.id.tvGameType).text = gameTypeName
        findViewById<TextView>(R.id.tvDate).text = SimpleDateFormat("dd-MMM-yyyy", Locale.getDefault()).format(Date())
        findViewById<ImageView>(R.id.btnBack).setOnClickListener { finish() }
        AmountFormatter.bindInfoButton(this, R.id.btnInfoPoints, BidFieldInfo.POINTS)
        AmountFormatter.bindInfoButton(this, R.id.btnInfoPana, BidFieldInfo.PANA)

        btnOpenSession.setOnClickListener(ActivityClickListener(this, 9))
        btnCloseSession.setOnClickListener {
            // A finished Close session refuses the switch with a message naming its close time.
            if (!isCloseAvailable) {
                showMessage(getString(R.string.session_close_closed_fmt, closeTime))
                return@setOnClickListener
            }
            sessionName = "Close"
            updateSessionButtons()
            restartTimer()
        }

        // Tapping a suggestion only fills the panna field; the bid is still added with the Add
        // button.
        suggestionAdapter = SuggestionAdapter(suggestions) { pana -> etPana.setText(pana) }
        // Five suggestions per row.
        rvSuggestions.layoutManager = NonScrollingGridLayoutManager(this, 5)
        rvSuggestions.adapter = suggestionAdapter
        etPana.addTextChangedListener(SuggestionTextWatcher(this))

        bidsAdapter = BidsAdapter(bids)
        rvBids.layoutManager = NonScrollingLinearLayoutManager(this)
        rvBids.adapter = bidsAdapter

        findViewById<Button>(R.id.btnAdd).setOnClickListener { addBid() }
        btnSubmit.setOnClickListener { submitBids() }

        updateSessionButtons()
        restartTimer()
        updateTotals()
        // The balance only loads when a mobile number is stored. This scope is not the lifecycle
        // scope, so the load is not cancelled when the screen closes.
        prefManager.getMobile()?.trim()?.let { mobile ->
            CoroutineScope(Dispatchers.IO).launch { fetchBalanceContinuation(mobile) }
        }
    }

    private fun addBid() {
        // The trimmed text must match an entry of validPanas exactly.
        val pana = etPana.text.toString().trim()
        if (pana !in validPanas) {
            showMessage(getString(R.string.bet_toast_invalid_pana))
            return
        }
        // toIntOrNull gives null for empty text, letters or values beyond Int range, so "", "abc",
        // "0" and "-5" are all refused.
        val points = etPoints.text.toString().trim().toIntOrNull()
        if (points == null || points <= 0) {
            showMessage(getString(R.string.bet_please_enter_valid_points))
            return
        }
        lifecycleScope.launch { addBidContinuation(points, pana, false, null) }
    }

    private fun submitBids() {
        if (bids.isEmpty()) {
            showMessage(getString(R.string.bet_please_add_one))
            return
        }
        // As on the sibling screens, bids whose session has closed since they were added are refused.
        val now = LocalTime.now()
        // A bid is refused when its own session's cut-off is at or before now. A cut-off that does
        // not parse never blocks submission.
        if (bids.any { bid -> parseTime(if (bid.session == "Open") openTime else closeTime)?.let { !now.isBefore(it) } == true }) {
            showMessage(getString(R.string.bet_toast_closed_bids_remove))
            return
        }
        val mobile = prefManager.getMobile()?.trim()
        if (mobile.isNullOrEmpty()) {
            showMessage(getString(R.string.bet_missing_mobile))
            return
        }
        // The button is disabled and relabelled before the request starts, so a second tap cannot
        // send the bids twice.
        btnSubmit.isEnabled = false
        btnSubmit.text = getString(R.string.bet_submitting)
        // The total sent is the sum of all bids' points as a Double: bids of 10 and 25 give 35.0.
        val total = bids.sumOf { it.points }.toDouble()
        CoroutineScope(Dispatchers.IO).launch { submitBidsCoroutine(mobile, total, this@PannaActivity) }
    }

    fun updateTotals() {
        tvEmptyBids.visibility = if (bids.isEmpty()) View.VISIBLE else View.GONE
        rvBids.visibility = if (bids.isEmpty()) View.GONE else View.VISIBLE
        tvTotalBids.text = bids.size.toString()
        // Only a total strictly above balanceAmount turns red: 500 against 500.0 stays in the
        // normal colour.
        val total = bids.sumOf { it.points }
        tvTotalPoints.text = "₹$total"
        // Red when the total is above the wallet balance
        tvTotalPoints.setTextColor(if (total > balanceAmount) 0xFFF44336.toInt() else resources.getColor(R.color.text_primary, null))
    }

    fun updateSessionButtons() {
        // Whichever button matches sessionName gets the selected style, the other the unselected
        // one.
        val selected = if (sessionName == "Open") btnOpenSession else btnCloseSession
        val other = if (sessionName == "Open") btnCloseSession else btnOpenSession
        selected.setBackgroundResource(R.drawable.session_btn_selected)
        selected.setTextColor(0xFFFFFFFF.toInt())
        other.setBackgroundResource(R.drawable.session_btn_unselected)
        other.setTextColor(0xFF666666.toInt())
        // Alpha is only ever lowered here, never set back to full.
        if (!openAvailable) btnOpenSession.alpha = 0.5f
        if (!isCloseAvailable) btnCloseSession.alpha = 0.5f
    }

    /** Counts down to the cut-off of the current session; no timer runs when it is past or unknown. */
    fun restartTimer() {
        // Cancelling first keeps at most one countdown running when the session is switched.
        sessionTimer?.cancel()
        val now = LocalTime.now()
        val target = parseTime(if (sessionName == "Open") openTime else closeTime)
        val millisLeft = LongRef()
        if (target != null && now.isBefore(target)) {
            // Only whole seconds are kept: 90.7 seconds to go gives 90000 ms.
            millisLeft.element = Duration.between(now, target).seconds * 1000
        }
        // With no parsable target, or a target already reached, the time stays 0. The display then
        // reads 00:00:00 in the error colour and no new timer starts.
        if (millisLeft.element <= 0) {
            tvTimer.text = "00:00:00"
            tvTimer.setTextColor(ContextCompat.getColor(this, R.color.error))
            return
        }
        // The LongRef holding the remaining time goes to SessionCountdownTimer; the started timer
        // is kept so it can be cancelled later.
        sessionTimer = SessionCountdownTimer(millisLeft, this).start()
    }

    private fun parseTime(timeStr: String): LocalTime? {
        // The text is trimmed and upper-cased with the English locale, so "10:30 am" becomes
        // "10:30 AM" before parsing.
        val normalized = timeStr.trim().uppercase(Locale.ENGLISH)
        val formatters = listOf(
            TimeFormatterFactory.primary(Locale.ENGLISH),
            ShortTimeFormatters.forLocale(Locale.ENGLISH),
            LongTimeFormatters.forLocale(Locale.ENGLISH),
            TimeFormatterFactory.fallback(Locale.ENGLISH)
        )
        // Formatters are tried in order and the first that parses wins. If all four fail the
        // result is null, which the callers treat as an unknown time.
        for (formatter in formatters) {
            try {
                return LocalTime.parse(normalized, formatter)
            } catch (e: Exception) {
                // try the next format
            }
        }
        return null
    }

    fun showMessage(message: String) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the countdown so it no longer ticks after the screen is gone.
        sessionTimer?.cancel()
    }

    /** Suggested pannas; a tap puts the panna in the input. */
    class SuggestionAdapter(
        private val items: List<String>,
        private val onPick: (String) -> Unit
    ) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun getItemCount(): Int = items.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
            object : RecyclerView.ViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.item_pana_suggestion, parent, false)
            ) {}

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val pana = items[position]
            // This cast needs the suggestion layout's root to be a TextView.
            val view = holder.itemView as TextView
            view.text = pana
            view.setOnClickListener { onPick(pana) }
        }
    }

    /** The added bids: session, panna and points. */
    class BidsAdapter(private val items: List<MotorBid>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun getItemCount(): Int = items.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
            object : RecyclerView.ViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.item_panna_bid, parent, false)
            ) {}

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val bid = items[position]
            // The session label comes from AmountFormatter.sessionLabel rather than the raw "Open"
            // or "Close" string.
            holder.itemView.findViewById<TextView>(R.id.tvSession).text =
                AmountFormatter.sessionLabel(holder.itemView.context, bid.session)
            holder.itemView.findViewById<TextView>(R.id.tvPana).text = bid.pana
            holder.itemView.findViewById<TextView>(R.id.tvPoints).text = "₹${bid.points}"
        }
    }
}
