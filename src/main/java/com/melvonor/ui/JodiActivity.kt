/*
 * Runs the jodi betting screen, where a user builds a list of two-digit jodi bids, each with a
 * points amount, and submits them for one game. onCreate reads the game details from the intent
 * and closes the screen at once if the cut-off has passed. That cut-off is the close time for Gali
 * Disawar and the open time otherwise. It then wires the views, fetches the wallet balance in the
 * background and starts a countdown to the cut-off. Adding, deleting and submitting all work on
 * the shared bids list, which BidsAdapter displays, and updateSummary refreshes the counts and
 * totals after each change. Submission checks the cut-off again, rechecks the wallet balance on
 * the server and sends a copy of the list as open-session bids.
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
import androidx.recyclerview.widget.RecyclerView
import com.melvonor.R
import com.melvonor.network.BidSubmitter
import java.text.SimpleDateFormat
import java.time.Duration
import java.time.LocalTime
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.AmountFormatter
import unnamed.ApiClientHolder2
import unnamed.BaseActivity
import unnamed.Bid
import unnamed.BidFieldInfo
import unnamed.LongTimeFormatters
import unnamed.PrefManager
import unnamed.ResourceCompat
import unnamed.SettingsManager
import unnamed.ShortTimeFormatters
import unnamed.TimeFormatterFactory
import unnamed.ToastHelper

/**
 * Every cut-off test uses LocalTime alone, so it compares times of day with no date. A cut-off at
 * 01:00 checked at 23:00 therefore counts as already passed.
 */
class JodiActivity : BaseActivity() {

    private lateinit var btnBack: ImageView
    private lateinit var tvGameName: TextView
    private lateinit var tvGameType: TextView
    /**
     * Some views and state are public, unlike the other fields, so code outside this class can
     * read or update the timer, inputs, balance and list.
     */
    lateinit var tvTimer: TextView
    private lateinit var tvDate: TextView
    lateinit var etJodi: EditText
    lateinit var etPoints: EditText
    private lateinit var rvBids: RecyclerView
    private lateinit var tvEmptyBids: TextView
    lateinit var tvBalance: TextView
    private lateinit var tvTotalBids: TextView
    private lateinit var tvTotalPoints: TextView
    private lateinit var btnSubmit: Button

    /**
     * The adapter receives this same list instance, so removals made here show in the RecyclerView
     * after notifyDataSetChanged.
     */
    val bids = ArrayList<Bid>()
    lateinit var bidsAdapter: BidsAdapter
    lateinit var settingsManager: SettingsManager
    private lateinit var prefManager: PrefManager
    private var countDownTimer: CountDownTimer? = null

    private var gameName: String = ""
    private var gameType: String = ""
    /**
     * Comes from the "gtype" extra, with the same default of 2, and is sent as the "game_type" of
     * every bid.
     */
    private var gameTypeId: Int = 2
    private var openTime: String = ""
    private var closeTime: String = ""
    /**
     * ensureSessionOpen and the countdown read this field to pick the close time over the open
     * time.
     */
    private var isGaliDisawar = false
    /**
     * Stays 0.0 until the background balance fetch succeeds, so any non-zero total shows in the
     * over-balance colour until then.
     */
    var availableBalance: Double = 0.0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_jodi)

        // Initialize PrefManager
        prefManager = PrefManager(this)
        
        // Initialize SettingsManager
        settingsManager = SettingsManager(this)

        // Get intent data
        intent.getIntExtra("game_id", 0)
        gameName = intent.getStringExtra("game_name") ?: "KALYAN"
        gameType = intent.getStringExtra("game_type") ?: "Jodi"
        gameTypeId = intent.getIntExtra("gtype", 2)
        openTime = intent.getStringExtra("open_time") ?: ""
        closeTime = intent.getStringExtra("close_time") ?: ""

        // Gali Disawar Jodi: open until its close time.
        // Regular Jodi: must be before open time
        val isGaliDisawar = intent.getBooleanExtra("is_gali_disawar", false)
        // The local val shadows the field, so the value must be copied here or later checks would
        // still see false.
        this.isGaliDisawar = isGaliDisawar
        if (isGaliDisawar) {
            val closeSession = parseSessionTime(closeTime)
            // The game counts as closed when the current time equals or is later than the close
            // time. An empty or unparsable close time gives null and never closes the screen.
            if (closeSession != null && !LocalTime.now().isBefore(closeSession)) {
                showToast(getString(R.string.gali_jodi_closed))
                finish()
                return
            }
        } else {
            val now = LocalTime.now()
            val openSession = parseSessionTime(openTime)
            // Closing here, before any view is looked up or listener set, means a screen past its
            // cut-off never shows the form.
            if (openSession != null && (now.isAfter(openSession) || now == openSession)) {
                showToast(getString(R.string.bet_toast_jodi_open_required))
                finish()
                return
            }
        }

        // Initialize views
        btnBack = findViewById(R.id.btnBack)
        tvGameName = findViewById(R.id.tvGameName)
        tvGameType = findViewById(R.id.tvGameType)
        tvTimer = findViewById(R.id.tvTimer)
        tvDate = findViewById(R.id.tvDate)
        etJodi = findViewById(R.id.etJodi)
        etPoints = findViewById(R.id.etPoints)
        rvBids = findViewById(R.id.rvBids)
        tvEmptyBids = findViewById(R.id.tvEmptyBids)
        tvBalance = findViewById(R.id.tvBalance)
        tvTotalBids = findViewById(R.id.tvTotalBids)
        tvTotalPoints = findViewById(R.id.tvTotalPoints)
        btnSubmit = findViewById(R.id.btnSubmit)

        // Set data
        tvGameName.text = "$gameName - $gameType"
        tvGameType.text = getString(R.string.bid_game_type_jodi)

        // Set current date
        val dateFormat = SimpleDateFormat("dd-MMM-yyyy", Locale.getDefault())
        tvDate.text = dateFormat.format(Date())

        // Fetch balance
        prefManager.getMobile()?.trim()?.let { mobile ->
            CoroutineScope(Dispatchers.IO).launch {
                try {
                    // This launch is not tied to the activity's lifecycle. If the request fails or
                    // throws, the exception is swallowed and the balance keeps its 0.0 default.
                    val response = ApiClientHolder2.getRepository().getWalletBalance(mapOf("mobile" to mobile))
                    val data = response.body()
                    if (response.isSuccessful && data != null && data.success) {
                        // Commas are stripped before parsing, so "1,250.50" becomes 1250.5. A
                        // missing or non-numeric value becomes 0.0.
                        val balance = data.data?.balance?.replace(",", "")?.toDoubleOrNull() ?: 0.0
                        withContext(Dispatchers.Main) {
                            // The field, the label and updateSummary run on the main thread, so
                            // the colour check uses the new balance.
                            availableBalance = balance
                            tvBalance.text = "₹" + String.format("%.2f", balance)
                            updateSummary()
                        }
                    }
                } catch (_: Exception) {
                }
            }
        }

        // Setup info buttons
        AmountFormatter.bindInfoButton(this, R.id.btnInfoPoints, BidFieldInfo.POINTS)
        AmountFormatter.bindInfoButton(this, R.id.btnInfoJodi, BidFieldInfo.JODI)

        // Setup back button
        btnBack.setOnClickListener { finish() }

        // Add button: a two-digit jodi (00-99) at a whole number of points above zero
        findViewById<Button>(R.id.btnAdd).setOnClickListener {
            val jodi = etJodi.text.toString().trim()
            val points = etPoints.text.toString().trim().toIntOrNull()
            // The jodi must be exactly two characters, each 0 to 9. "07" passes, while "7", "7a"
            // and "100" are rejected. Points must parse as an Int: "0", "-5" and "abc" are all
            // refused.
            if (jodi.length != 2 || !jodi.all { it in '0'..'9' }) {
                showToast(getString(R.string.bet_enter_valid_jodi))
            } else if (points == null || points <= 0) {
                showToast(getString(R.string.bet_please_enter_valid_points))
            } else if (ensureSessionOpen()) {
                CoroutineScope(Dispatchers.Main).launch { addBid(points, jodi, null) }
            }
        }

        // Setup submit button
        btnSubmit.setOnClickListener {
            submitBids()
        }

        // Setup RecyclerView
        bidsAdapter = BidsAdapter(bids) { jodi ->
            bids.removeAll { it.jodi == jodi }
            bidsAdapter.notifyDataSetChanged()
            updateSummary()
            showToast(getString(R.string.bet_jodi_bid_removed, jodi))
        }
        rvBids.layoutManager = NonScrollingLinearLayoutManager(this)
        rvBids.adapter = bidsAdapter

        // Start countdown timer
        // (Gali Disawar jodi counts down to its close time)
        val openSession = parseSessionTime(if (isGaliDisawar) closeTime else openTime)
        val currentTime = LocalTime.now()
        var diffMillis = 0L
        // The countdown targets that cut-off only; a time of day at or past it, or an unparsable
        // one, leaves diffMillis at 0 and shows 00:00:00 in the error colour.
        if (openSession != null && currentTime.isBefore(openSession)) {
            // Worked example: with now 10:00:00 and cut-off 11:30:00, the gap is 5400 seconds. Any
            // fraction of a second is dropped, and diffMillis becomes 5,400,000.
            val totalSeconds = Duration.between(currentTime, openSession).seconds
            if (totalSeconds > 0) {
                diffMillis = totalSeconds * 1000
            }
        }

        if (diffMillis <= 0) {
            tvTimer.text = "00:00:00"
            tvTimer.setTextColor(ContextCompat.getColor(this, R.color.error))
        } else {
            countDownTimer = object : CountDownTimer(diffMillis, 1000) {
                override fun onTick(millisUntilFinished: Long) {
                    // For 5,400,000 ms left, this gives hours 1, minutes 30 and seconds 0, shown
                    // as "01:30:00". The colour is the warning one, since 1 is not under 1 but is
                    // under 2.
                    val hours = millisUntilFinished / (1000 * 60 * 60)
                    val minutes = (millisUntilFinished / (1000 * 60)) % 60
                    val seconds = (millisUntilFinished / 1000) % 60
                    tvTimer.text = String.format(Locale.getDefault(), "%02d:%02d:%02d", hours, minutes, seconds)

                    // The colour bands are: under one hour uses the error colour, one to under two
                    // hours the warning colour, and two hours or more the success colour.
                    if (hours < 1) {
                        tvTimer.setTextColor(ContextCompat.getColor(this@JodiActivity, R.color.error))
                    } else if (hours < 2) {
                        tvTimer.setTextColor(ContextCompat.getColor(this@JodiActivity, R.color.warning))
                    } else {
                        tvTimer.setTextColor(ContextCompat.getColor(this@JodiActivity, R.color.success))
                    }
                }

                // When the countdown ends, the screen stays open. Only the next add or submit,
                // through ensureSessionOpen, closes it.
                override fun onFinish() {
                    tvTimer.text = "00:00:00"
                    tvTimer.setTextColor(ContextCompat.getColor(this@JodiActivity, R.color.error))
                }
            }.start()
        }

        // Runs once with the empty list, so the empty-state text shows and the list is hidden
        // before any bid is added.
        updateSummary()
    }

    fun showToast(message: String) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
    }

    override fun onBackPressed() {
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling stops further onTick calls from writing to this finished activity's views.
        countDownTimer?.cancel()
    }

    /** Jodi bidding is allowed only while the current time is before the open time. */
    // Gali Disawar jodi: before its close time.
    private fun ensureSessionOpen(): Boolean {
        val now = LocalTime.now()
        val openSession = parseSessionTime(if (isGaliDisawar) closeTime else openTime)
        
        // Any failing check shows a toast, closes the whole screen and returns false, so callers
        // only need to return. A null parse result always counts as open.
        if (openSession != null && (now.isAfter(openSession) || now == openSession)) {
            showToast(getString(R.string.bet_toast_jodi_open_session_required))
            finish()
            return false
        }
        return true
    }

    private fun parseSessionTime(timeString: String): LocalTime? {
        return try {
            // The input is trimmed and upper-cased in English, so " 11:30 am " is tried as "11:30
            // AM".
            val input = timeString.trim().uppercase(Locale.ENGLISH)
            val formats = listOf(
                TimeFormatterFactory.primary(Locale.ENGLISH),
                ShortTimeFormatters.forLocale(Locale.ENGLISH),
                LongTimeFormatters.forLocale(Locale.ENGLISH),
                TimeFormatterFactory.fallback(Locale.ENGLISH)
            )
            // The formatters are tried in list order, and the first one that parses wins. The
            // result is null when none matches, including for an empty string.
            for (formatter in formats) {
                try { return LocalTime.parse(input, formatter) } catch (_: Exception) {}
            }
            null
        } catch (_: Exception) {
            null
        }
    }

    fun updateSummary() {
        if (bids.isEmpty()) {
            tvEmptyBids.visibility = View.VISIBLE
            rvBids.visibility = View.GONE
        } else {
            tvEmptyBids.visibility = View.GONE
            rvBids.visibility = View.VISIBLE
        }

        tvTotalBids.text = bids.size.toString()
        // The totals are recomputed from the whole list on each call, so they stay right after
        // adds and deletes alike.
        val totalPoints = bids.sumOf { it.amount }
        tvTotalPoints.text = "₹$totalPoints"

        // A total above the cached balance is shown in a fixed red. An equal total keeps the
        // default colour.
        if (totalPoints > availableBalance) {
            tvTotalPoints.setTextColor(0xFFF44336.toInt())
        } else {
            tvTotalPoints.setTextColor(ResourceCompat.defaultColor(resources))
        }
    }

    private fun submitBids() {
        if (bids.isEmpty()) {
            showToast(getString(R.string.bet_please_add_one))
            return
        }
        // The order is: empty list, then cut-off, then mobile. A closed session finishes the
        // screen before the mobile number is even read.
        if (!ensureSessionOpen()) return

        val mobile = prefManager.getMobile()?.trim()
        if (mobile.isNullOrEmpty()) {
            showToast(getString(R.string.bet_missing_mobile))
            return
        }

        val totalPoints = bids.sumOf { it.amount }.toDouble()
        // The bids are copied here, so the request sends exactly the bids this total covers,
        // whatever is added or deleted while it runs.
        val sentBids = bids.toList()

        // Disable button and show loading
        btnSubmit.isEnabled = false
        // Disabling the button stops a second submit while the request runs. Every outcome below
        // re-enables it on the main thread.
        btnSubmit.text = getString(R.string.bet_submitting)

        CoroutineScope(Dispatchers.IO).launch {
            try {
                // Fetch fresh balance
                val response = ApiClientHolder2.getRepository().getWalletBalance(mapOf("mobile" to mobile))
                // Any failed or unsuccessful response leaves this at 0.0, so the balance check
                // below rejects the submission.
                var freshBalance = 0.0
                if (response.isSuccessful) {
                    val data = response.body()
                    if (data != null && data.success) {
                        freshBalance = data.data?.balance?.replace(",", "")?.toDoubleOrNull() ?: 0.0
                    }
                }

                // Worked example: with a total of 150 and a fresh balance of 100.00, the
                // submission stops with "Insufficient balance. Available: ₹100.00". An equal
                // balance is allowed.
                if (freshBalance < totalPoints) {
                    withContext(Dispatchers.Main) {
                        btnSubmit.isEnabled = true
                        btnSubmit.text = getString(R.string.bet_submit_bids)
                        val balStr = String.format("%.2f", freshBalance)
                        ToastHelper.showNoticeForMessage(this@JodiActivity, "Insufficient balance. Available: ₹$balStr")
                    }
                    return@launch
                }

                // Build bids (Jodi = open session only)
                val bidsBuild = sentBids.map { bid ->
                    mapOf<String, Any>(
                        "game_type" to gameTypeId.toString(),
                        "amount" to bid.amount.toDouble(),
                        "session" to "open",
                        "open_digit" to bid.jodi
                    )
                }

                // Uses the copied sentBids and the fresh mobile number. Nothing in the live list
                // changes whatever the result.
                val result = BidSubmitter.placeBids(mobile, gameName, bidsBuild)

                withContext(Dispatchers.Main) {
                    btnSubmit.isEnabled = true
                    btnSubmit.text = getString(R.string.bet_submit_bids)

                    if (result.success) {
                        showToast(getString(R.string.bet_placed_success))
                        // On success the screen closes. On failure it stays open with the same
                        // bids, so the user can retry.
                        finish()
                    } else {
                        ToastHelper.showNoticeForMessage(this@JodiActivity, result.message ?: "Failed to place bid")
                    }
                }
            } catch (e: Exception) {
                withContext(Dispatchers.Main) {
                    btnSubmit.isEnabled = true
                    btnSubmit.text = getString(R.string.bet_submit_bids)
                    // Also covers failures from the balance request, so any exception re-enables
                    // the button and shows its message.
                    ToastHelper.showNoticeForMessage(this@JodiActivity, "Error: ${e.message}")
                }
            }
        }
    }

    /**
     * Holds a read-only view of the activity's list and only reports delete taps back. All removal
     * and the refresh are done by the callback's owner.
     */
    class BidsAdapter(
        private val bids: List<Bid>,
        @JvmField val onDeleteClick: (String) -> Unit
    ) : RecyclerView.Adapter<BidsAdapter.BidViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BidViewHolder {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_jodi_bid, parent, false)
            return BidViewHolder(view)
        }

        override fun onBindViewHolder(holder: BidViewHolder, position: Int) {
            val bid = bids[position]
            holder.jodiView.text = bid.jodi
            holder.pointsView.text = "₹${bid.amount}"
            // The listener is reset on every bind, so a recycled row always deletes the jodi it
            // currently shows.
            holder.deleteButton.setOnClickListener {
                onDeleteClick(bid.jodi)
            }
        }

        override fun getItemCount(): Int = bids.size

        /**
         * The row's views are looked up once when the holder is created, not on every bind.
         */
        class BidViewHolder(view: View) : RecyclerView.ViewHolder(view) {
            val jodiView: TextView = itemView.findViewById(R.id.tvJodi)
            val pointsView: TextView = itemView.findViewById(R.id.tvPoints)
            val deleteButton: ImageView = itemView.findViewById(R.id.btnDelete)
        }
    }
}
