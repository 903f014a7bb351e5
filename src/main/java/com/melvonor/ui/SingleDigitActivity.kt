/*
 * Lets the user build a list of single-digit bids (0–9) with points for the Open or Close session
 * of a market and submit them in one request. onCreate reads the game and session flags from the
 * intent, narrows which sessions are still available by comparing the clock with the parsed open
 * and close times, binds the views and starts a countdown for the selected session. Bids live in
 * one in-memory list shared by the adapter, refreshSummary and updateDigitHint, so each change to
 * it must be followed by an adapter notification and refreshSummary. Session state is changed by
 * onCreate, validateSession and the countdown's finish, each followed by updateSessionButtons and,
 * on a switch, a new countdown. Submission re-validates every bid's session, rechecks the wallet
 * balance on an IO coroutine, then sends a snapshot of the bids.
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
import java.time.format.DateTimeFormatter
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import unnamed.ActivityClickListener
import unnamed.AmountFormatter
import unnamed.ApiClientHolder2
import unnamed.BaseActivity
import unnamed.Bid
import unnamed.BidFieldInfo
import unnamed.fetchUsedDigitsContinuation
import unnamed.PrefManager
import unnamed.ResourceCompat
import unnamed.SettingsManager
import unnamed.ToastHelper
import unnamed.fetchSettingsContinuation

class SingleDigitActivity : BaseActivity() {

    // Top bar views
    private lateinit var backButton: ImageView
    private lateinit var gameNameView: TextView
    private lateinit var gameTypeView: TextView
    private lateinit var timerView: TextView
    private lateinit var dateView: TextView
    
    // Digit & Points
    @JvmField var selectedSession = "Open" // "Open" or "Close", default Open
    private lateinit var digitInput: EditText
    private lateinit var pointsInput: EditText
    private lateinit var addButton: Button

    private lateinit var digitHintView: TextView
    // Bids list
    private lateinit var bidsRecycler: RecyclerView
    private lateinit var emptyBidsView: TextView
    lateinit var balanceView: TextView
    private lateinit var totalBidsView: TextView
    private lateinit var totalPointsView: TextView
    private lateinit var submitButton: Button
    
    private var isStarline = false
    /**
     * When both force flags are set, forceOpenOnly wins because onCreate checks it first in an
     * if/else.
     */
    @JvmField var forceOpenOnly = false
    @JvmField var forceCloseOnly = false
    
    // Bids storage
    private val bids = ArrayList<Bid>()
    
    // Game info from intent
    var gameName: String = ""
    private var gameTypeDisplay: String = ""
    /**
     * Sent with every bid as the "game_type" value, converted to a string.
     */
    private var gameTypeCode = 1
    private var openTime: String = ""
    @JvmField var closeTime: String = ""
    private var openAvailable = true
    /**
     * Nothing in this class sets openAvailable or closeAvailable back to true once they are
     * cleared.
     */
    @JvmField var closeAvailable = true
    
    // Timer
    private var countDownTimer: CountDownTimer? = null
    
    private lateinit var prefManager: PrefManager
    private lateinit var settingsManager: SettingsManager

    /**
     * Holds the last fetched wallet balance; it stays 0.0 until fetchBalance succeeds, so any
     * nonzero total is shown in red until then.
     */
    var pointsLimit: Double = 0.0

    companion object {
        private const val ZERO = 0
    }

    /**
     * Merged with the digits of the current session's bids in updateDigitHint; being sets,
     * repeated digits collapse.
     */
    var openDigitsInPool = mutableSetOf<String>()
    var closeDigitsInPool = mutableSetOf<String>()

    /**
     * Holds the same list object as bids, so every add or remove must be followed by a matching
     * notify call or the rows go out of step.
     */
    private lateinit var bidsAdapter: BidsAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_single_digit)

        prefManager = PrefManager(this)
        settingsManager = SettingsManager(this)
        
        // Get data from intent
        intent.getIntExtra("game_id", 0)
        // Missing extras fall back to these defaults, and absent times become empty strings, which
        // parseTime turns into null.
        gameName = intent.getStringExtra("game_name") ?: "KALYAN"
        gameTypeDisplay = intent.getStringExtra("game_type") ?: "Single Digit"
        gameTypeCode = intent.getIntExtra("gtype", 1)
        openTime = intent.getStringExtra("open_time") ?: ""
        closeTime = intent.getStringExtra("close_time") ?: ""
        isStarline = intent.getBooleanExtra("is_starline", false)
        forceOpenOnly = intent.getBooleanExtra("force_open_session_only", false)
        forceCloseOnly = intent.getBooleanExtra("force_close_session_only", false)
        // close_session_only applies only when neither force flag is set; the force flags are
        // handled after the Starline check below.
        if (intent.getBooleanExtra("close_session_only", false) && !forceOpenOnly && !forceCloseOnly) {
            openAvailable = false
            selectedSession = "Close"
        }

        // Starline: Open only
        if (isStarline) {
            // Starline disables Close; the force flags below run afterwards, so a force-close flag
            // still overrides this choice of Open.
            closeAvailable = false
            selectedSession = "Open"
        }
        if (forceOpenOnly) {
            selectedSession = "Open"
            closeAvailable = false
        } else if (forceCloseOnly) {
            selectedSession = "Close"
            openAvailable = false
        }
        
        // Check session availability based on time
        val currentTime = LocalTime.now()
        val openTimeObj = parseTime(openTime)
        val closeTimeObj = parseTime(closeTime)

        // Reaching the open time counts as passed, not only going past it.
        if (openTimeObj != null && (currentTime.isAfter(openTimeObj) || currentTime == openTimeObj)) {
            openAvailable = false
        }
        if (closeTimeObj != null && (currentTime.isAfter(closeTimeObj) || currentTime == closeTimeObj)) {
            closeAvailable = false
        }

        // If neither is available, keep the current session; bets will be rejected on validation
        if (!openAvailable && !closeAvailable) {
            // Market is fully closed
        } else if (!openAvailable && closeAvailable) {
            // Example: at 12:00 with open "11:00 AM" passed and close "1:00 PM" ahead, only Close
            // is available, so it is selected here; when neither is available the flags' choice
            // stays and validateSession rejects later.
            selectedSession = "Close"
        } else if (openAvailable && !closeAvailable) {
            selectedSession = "Open"
        }
        
        // Init views
        backButton = findViewById(R.id.btnBack)
        gameNameView = findViewById(R.id.tvGameName)
        gameTypeView = findViewById(R.id.tvGameType)
        timerView = findViewById(R.id.tvTimer)
        dateView = findViewById(R.id.tvDate)

        // These two views are declared below onCreate as lateinit and must be bound before
        // updateSessionButtons runs.
        openSessionButton = findViewById(R.id.btnOpenSession)
        closeSessionButton = findViewById(R.id.btnCloseSession)
        digitInput = findViewById(R.id.etDigit)
        pointsInput = findViewById(R.id.etPoints)
        addButton = findViewById(R.id.btnAdd)
        digitHintView = findViewById(R.id.tvDigitHint)
        bidsRecycler = findViewById(R.id.rvBids)
        emptyBidsView = findViewById(R.id.tvEmptyBids)
        balanceView = findViewById(R.id.tvBalance)
        totalBidsView = findViewById(R.id.tvTotalBids)
        totalPointsView = findViewById(R.id.tvTotalPoints)
        submitButton = findViewById(R.id.btnSubmit)
        
        // Load balance
        prefManager.getMobile()?.trim()?.let { mobile ->
            CoroutineScope(Dispatchers.IO).launch {
                // Runs alongside the rest of onCreate; fetchBalance switches to the main thread
                // before touching views.
                fetchBalance(mobile)
            }
        }
        
        // Set game title
        gameNameView.text = "$gameName - $gameTypeDisplay"
        gameTypeView.text = getString(R.string.bid_game_type_single)

        // Setup info buttons
        AmountFormatter.bindInfoButton(this, R.id.btnInfoPoints, BidFieldInfo.POINTS)
        AmountFormatter.bindInfoButton(this, R.id.btnInfoDigit, BidFieldInfo.DIGIT)
        
        // Setup date
        val dateFormat = SimpleDateFormat("dd-MMM-yyyy", Locale.getDefault())
        dateView.text = dateFormat.format(Date())
        
        // Runs only after all views are bound, because it also calls updateDigitHint.
        updateSessionButtons()
        
        // Click listeners
        backButton.setOnClickListener { onBackPressed() }
        // This tap does not check openAvailable; if Open has passed, the next addBid call is
        // rejected by validateSession and switches back.
        openSessionButton.setOnClickListener {
            selectedSession = "Open"
            updateSessionButtons()
            startCountdown()
        }
        closeSessionButton.setOnClickListener(ActivityClickListener(this, 13))
        
        addButton.setOnClickListener { addBid() }
        submitButton.setOnClickListener { submitBids() }
        
        // Setup RecyclerView
        bidsAdapter = BidsAdapter(bids) { bidId -> deleteBid(bidId) }
        bidsRecycler.layoutManager = NonScrollingLinearLayoutManager(this)
        bidsRecycler.adapter = bidsAdapter
        
        // Start timer
        startCountdown()
        
        // With no bids yet, this shows the empty view and a total of zero.
        refreshSummary()
        prefManager.getMobile()?.trim()?.let { mobile ->
            CoroutineScope(Dispatchers.IO).launch {
                fetchUsedDigitsContinuation(mobile)
            }
        }
    }

    private lateinit var openSessionButton: TextView
    private lateinit var closeSessionButton: TextView
    
    /**
     * Dims an unavailable session button to half alpha; the alpha is only lowered here, never
     * raised.
     */
    fun updateSessionButtons() {
        if (selectedSession == "Open") {
            openSessionButton.setBackgroundResource(R.drawable.session_btn_selected)
            openSessionButton.setTextColor(0xFFFFFFFF.toInt())
            closeSessionButton.setBackgroundResource(R.drawable.session_btn_unselected)
            closeSessionButton.setTextColor(0xFF666666.toInt())
        } else {
            closeSessionButton.setBackgroundResource(R.drawable.session_btn_selected)
            closeSessionButton.setTextColor(0xFFFFFFFF.toInt())
            openSessionButton.setBackgroundResource(R.drawable.session_btn_unselected)
            openSessionButton.setTextColor(0xFF666666.toInt())
        }
        
        if (!openAvailable) openSessionButton.alpha = 0.5f
        if (!closeAvailable) closeSessionButton.alpha = 0.5f
        updateDigitHint()
    }

    /**
     * Returns early when called before onCreate has bound digitHintView. Example: Open bids on "3"
     * and "7" plus an Open pool of {"7", "1"} give "3 digit(s) in use for Open: 1, 3, 7".
     */
    fun updateDigitHint() {
        if (!::digitHintView.isInitialized) return
        val fromBids = bids.filter { it.type == selectedSession }.map { it.digit }.toSet()
        val fromPool = if (selectedSession == "Open") openDigitsInPool else closeDigitsInPool
        val used = fromBids + fromPool
        digitHintView.text = if (used.isEmpty()) {
            "Digits with bids in $selectedSession: none yet"
        } else {
            "${used.size} digit(s) in use for $selectedSession: ${used.sorted().joinToString(", ")}"
        }
    }
    
    /**
     * Cancels any previous timer first so only one countdown runs. Example: at 10:15:30 with open
     * "11:00 AM", the difference is 2670 s, giving 2,670,000 ms. When the end time is unparseable
     * or already reached, it shows a red 00:00:00 and starts no timer, so onFinish never fires.
     */
    fun startCountdown() {
        countDownTimer?.cancel()
        
        val currentTime = LocalTime.now()
        val targetTime = if (selectedSession == "Open") openTime else closeTime
        val endTime = parseTime(targetTime)
        
        var millisUntilFinished = 0L
        if (endTime != null && currentTime.isBefore(endTime)) {
            val diff = Duration.between(currentTime, endTime).seconds
            if (diff > 0) millisUntilFinished = diff * 1000
        }
        
        if (millisUntilFinished <= 0) {
            timerView.text = "00:00:00"
            timerView.setTextColor(ContextCompat.getColor(this, R.color.error))
            return
        }
        
        countDownTimer = object : CountDownTimer(millisUntilFinished, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                // Example: 2,670,000 ms is 2670 s, which is 0 hours, 44 minutes and 30 seconds,
                // shown as "00:44:30".
                val seconds = millisUntilFinished / 1000
                val hours = seconds / 3600
                val minutes = (seconds % 3600) / 60
                val secs = seconds % 60
                timerView.text = String.format("%02d:%02d:%02d", hours, minutes, secs)
                
                // Change color when low
                if (seconds < 300) { // Less than 5 minutes
                    timerView.setTextColor(ContextCompat.getColor(this@SingleDigitActivity, R.color.error))
                } else {
                    timerView.setTextColor(ContextCompat.getColor(this@SingleDigitActivity, R.color.white))
                }
            }
            
            // When Open ends and Close is still available, it switches and starts a fresh
            // countdown to closeTime; otherwise it finishes the activity.
            override fun onFinish() {
                timerView.text = "00:00:00"
                timerView.setTextColor(ContextCompat.getColor(this@SingleDigitActivity, R.color.error))
                
                // Switch to close session if open session ends
                if (selectedSession == "Open") {
                    openAvailable = false
                    if (closeAvailable) {
                        selectedSession = "Close"
                        updateSessionButtons()
                        startCountdown()
                        showToast(getString(R.string.session_open_switched))
                    } else {
                        showToast(getString(R.string.market_fully_closed))
                        finish()
                    }
                } else {
                    closeAvailable = false
                    showToast(getString(R.string.market_close_session_closed))
                    finish()
                }
            }
        }.start()
    }
    
    /**
     * The input is trimmed and uppercased so "9:05 pm" matches the English AM/PM patterns.
     * Formatters are tried in order and the first that parses wins: "9:05 PM" fails "hh:mm a",
     * which needs two hour digits, then parses as 21:05 with "h:mm a". A string such as "21:05"
     * without seconds matches none and gives null, which callers treat as having no time limit.
     */
    private fun parseTime(timeStr: String): LocalTime? {
        return try {
            val formatters = listOf(
                DateTimeFormatter.ofPattern("hh:mm a", Locale.ENGLISH),
                DateTimeFormatter.ofPattern("h:mm a", Locale.ENGLISH),
                DateTimeFormatter.ofPattern("HH:mm:ss", Locale.ENGLISH),
                DateTimeFormatter.ofPattern("h:mm:ss a", Locale.ENGLISH)
            )
            
            val cleanTimeStr = timeStr.trim().uppercase(Locale.ENGLISH)
            
            for (formatter in formatters) {
                try {
                    return LocalTime.parse(cleanTimeStr, formatter)
                } catch (e: Exception) {
                    continue
                }
            }
            null
        } catch (e: Exception) {
            null
        }
    }
    
    /**
     * Checks the session first, which may switch sessions and return false, then requires exactly
     * one character from 0 to 9 and a positive whole number of points. The bid is created only
     * after the settings fetch and the points check pass. When a callback is given, it runs
     * instead of the bid-added toast.
     */
    private fun addBid(onBidAdded: (() -> Unit)? = null) {
        if (!validateSession(selectedSession)) return
        
        val digit = digitInput.text.toString()
        val points = pointsInput.text.toString()
        
        // Validate digit (single digit: 0-9)
        if (digit.isEmpty()) {
            showToast(getString(R.string.bet_enter_digit))
            return
        }
        if (digit.length != 1 || !digit.all { it in '0'..'9' }) {
            showToast(getString(R.string.bet_enter_single_digit))
            return
        }
        
        // toIntOrNull rejects text such as "1.5" or values beyond the Int range; "0" and negative
        // values fail the comparison with ZERO.
        if (points.isEmpty() || points.toIntOrNull() == null || points.toInt() <= ZERO) {
            showToast(getString(R.string.bet_please_enter_valid_points))
            return
        }
        
        val pts = points.toInt()
        // selectedSession is read after the settings fetch returns, so the bid gets whichever
        // session is selected at that moment.
        CoroutineScope(Dispatchers.Main).launch {
            settingsManager.fetchSettingsContinuation()
            val check = settingsManager.checkPoints(pts)
            if (!check.allowed) {
                ToastHelper.showNoticeForMessage(this@SingleDigitActivity, check.message)
                return@launch
            }
            // The fourth and fifth arguments both come from selectedSession, the fifth lowercased,
            // for example "Close" and "close"; the id is the current time in milliseconds.
            val bid = Bid(
                System.currentTimeMillis().toString(),
                digit,
                pts,
                selectedSession,
                selectedSession.lowercase(Locale.ROOT)
            )
            bids.add(bid)
            // The new bid is always appended, so its row is the last position.
            bidsAdapter.notifyItemInserted(bids.size - 1)
            digitInput.text.clear()
            pointsInput.text.clear()
            refreshSummary()
            if (onBidAdded != null) {
                onBidAdded()
            } else {
                showToast(getString(R.string.bid_added))
            }
        }
    }

    
    /**
     * Looks the bid up by id because earlier deletions change its index; an unknown id is ignored.
     */
    private fun deleteBid(bidId: String) {
        val position = bids.indexOfFirst { it.id == bidId }
        if (position < 0) return
        bids.removeAt(position)
        bidsAdapter.notifyItemRemoved(position)
        refreshSummary()
    }
    
    /**
     * Example: bids of 50 and 120 points with a balance of 100 show "₹170" in red.
     */
    fun refreshSummary() {
        if (bids.isEmpty()) {
            emptyBidsView.visibility = View.VISIBLE
            bidsRecycler.visibility = View.GONE
        } else {
            emptyBidsView.visibility = View.GONE
            bidsRecycler.visibility = View.VISIBLE
        }
        
        totalBidsView.text = bids.size.toString()
        val totalPoints = bids.sumOf { it.points }
        totalPointsView.text = "₹$totalPoints"
        
        if (totalPoints > pointsLimit) {
            totalPointsView.setTextColor(0xFFF44336.toInt()) // Red
        } else {
            totalPointsView.setTextColor(ResourceCompat.defaultColor(resources))
        }

        updateDigitHint()
    }
    
    // Session time validation: first check the given session's time window, then the whole market
    private fun validateSession(sessionName: String): Boolean {
        // Besides returning a result, this clears availability flags, may switch the selected
        // session and restart the countdown, and may finish the activity.
        val currentTime = LocalTime.now()
        val openTimeObj = parseTime(openTime)
        val closeTimeObj = parseTime(closeTime)

        // Runtime time-check: if choosing Open but open time has passed → blocked
        if (sessionName.equals("Open", ignoreCase = true) && openTimeObj != null) {
            if (currentTime.isAfter(openTimeObj) || currentTime == openTimeObj) {
                showToast(
                    getString(R.string.session_open_closed_exclaim_fmt, openTime),
                )
                openAvailable = false
                updateSessionButtons()
                if (closeAvailable) {
                    selectedSession = "Close"
                    updateSessionButtons()
                    // Replaces a still-running Open countdown, whose end would close the Close
                    // session.
                    startCountdown()
                }
                return false
            }
        }

        // Runtime time-check: if choosing Close but close time has passed → blocked
        if (sessionName.equals("Close", ignoreCase = true) && closeTimeObj != null) {
            if (currentTime.isAfter(closeTimeObj) || currentTime == closeTimeObj) {
                showToast(
                    getString(R.string.session_close_closed_exclaim_fmt, closeTime),
                )
                // Unlike the Open case, a passed Close time does not switch the selected session.
                closeAvailable = false
                updateSessionButtons()
                return false
            }
        }

        // Both sessions unavailable: market is fully closed
        if (!openAvailable && !closeAvailable) {
            // Reached only when the named session's own time check passed, yet the market as a
            // whole may already be marked closed by earlier checks.
            showToast(getString(R.string.market_fully_closed))
            finish()
            return false
        }

        return true
    }
    
    fun showToast(message: String) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
    }
    
    override fun onDestroy() {
        super.onDestroy()
        // Cancelling here keeps onFinish from running toasts and finish on an activity that is
        // already destroyed.
        countDownTimer?.cancel()
    }
    
    override fun onBackPressed() {
        finish()
    }

    /**
     * Runs on the IO dispatcher. Thousands separators are stripped, so "1,250.50" becomes 1250.5;
     * an unparseable value becomes 0.0, and an unsuccessful response or an exception leaves the
     * previous limit and text unchanged.
     */
    private suspend fun fetchBalance(mobile: String) {
        try {
            val response = ApiClientHolder2.getRepository().getWalletBalance(mapOf("mobile" to mobile))
            val data = response.body()
            if (!response.isSuccessful || data == null || !data.success) return
            val balance = data.data?.balance?.replace(",", "")?.toDoubleOrNull() ?: 0.0
            withContext(Dispatchers.Main) {
                pointsLimit = balance
                balanceView.text = "₹" + String.format("%.2f", balance)
                refreshSummary()
            }
        } catch (_: Exception) {
            // ignore balance errors
        }
    }

    /**
     * Every bid's session is rechecked; the first failing bid stops submission.
     */
    private fun submitBids() {
        if (bids.isEmpty()) {
            showToast(getString(R.string.bet_please_add_one))
            return
        }

        for (bid in bids) {
            if (!validateSession(bid.type)) {
                showToast(getString(R.string.bet_toast_closed_bids_remove))
                return
            }
        }
        
        val mobile = prefManager.getMobile()?.trim()
        if (mobile.isNullOrEmpty()) {
            showToast(getString(R.string.bet_missing_mobile))
            return
        }
        
        // Summed as a Double so it can be compared with the fetched balance.
        val totalPoints = bids.sumOf { it.points }.toDouble()
        // The bids are copied here, so the request sends exactly the bids this total covers,
        // whatever is added or deleted while it runs.
        val sentBids = bids.toList()
        // Disabled to block repeat taps; each of the three main-thread blocks below turns it back
        // on.
        submitButton.isEnabled = false
        submitButton.text = getString(R.string.bet_submitting)
        
        CoroutineScope(Dispatchers.IO).launch {
            try {
                val service = ApiClientHolder2.getRepository()
                val balanceResponse = service.getWalletBalance(mapOf("mobile" to mobile))
                // Stays 0.0 when the call fails or reports no success, so any positive total is
                // then rejected as insufficient.
                var balance = 0.0
                
                if (balanceResponse.isSuccessful) {
                    val data = balanceResponse.body()
                    if (data?.success == true) {
                        balance = data.data?.balance?.replace(",", "")?.toDoubleOrNull() ?: 0.0
                    }
                }
                
                if (balance < totalPoints) {
                    withContext(Dispatchers.Main) {
                        submitButton.isEnabled = true
                        submitButton.text = getString(R.string.bet_submit_bids)
                        ToastHelper.showNoticeForMessage(this@SingleDigitActivity,
                            "Insufficient balance. Available: ₹${String.format("%.2f", balance)}")
                    }
                    return@launch
                }
                
                // Example: an Open bid of 50 points on digit "4" with gameTypeCode 1 becomes
                // game_type "1", amount 50.0, its session and open_digit "4"; any type other than
                // Open, in any letter case, goes under close_digit.
                val bidList = sentBids.map { bid ->
                    val entry = mutableMapOf<String, Any>(
                        "game_type" to gameTypeCode.toString(),
                        "amount" to bid.points.toDouble(),
                        "session" to bid.session
                    )
                    entry[if (bid.type.equals("Open", ignoreCase = true)) "open_digit" else "close_digit"] = bid.digit
                    entry
                }
                
                val result = BidSubmitter.placeBids(mobile, gameName, bidList)
                
                withContext(Dispatchers.Main) {
                    submitButton.isEnabled = true
                    submitButton.text = getString(R.string.bet_submit_bids)
                    // On success the activity finishes, so the list is not cleared here.
                    if (result.success) {
                        showToast(getString(R.string.bet_placed_success))
                        finish()
                    } else {
                        ToastHelper.showNoticeForMessage(this@SingleDigitActivity,
                            result.message ?: "Failed to place bid")
                    }
                }
            } catch (e: Exception) {
                // Any exception from the balance call, the bid building or the submission ends
                // here, and its message is shown.
                withContext(Dispatchers.Main) {
                    submitButton.isEnabled = true
                    submitButton.text = getString(R.string.bet_submit_bids)
                    ToastHelper.showNoticeForMessage(this@SingleDigitActivity,
                        "Error: ${e.message}")
                }
            }
        }
    }
    
    // Bid adapter
    private class BidsAdapter(
        private val bids: List<Bid>,
        private val onDelete: (String) -> Unit
    ) : RecyclerView.Adapter<BidsAdapter.BidViewHolder>() {
        
        /**
         * Inflated with attachToRoot false, so the RecyclerView attaches the row itself.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BidViewHolder {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_bid, parent, false)
            return BidViewHolder(view)
        }
        
        /**
         * The delete listener reads adapterPosition at tap time instead of the bound position,
         * because earlier removals shift rows; NO_POSITION means the row is already leaving, so
         * the tap is ignored.
         */
        override fun onBindViewHolder(holder: BidViewHolder, position: Int) {
            val bid = bids[position]
            val sessionDisplay = AmountFormatter.sessionLabel(holder.itemView.context, bid.type)
            holder.sessionView.text = sessionDisplay
            holder.digitView.text = bid.digit
            holder.pointsView.text = "₹${bid.points}"
            holder.deleteButton.setOnClickListener {
                val current = holder.adapterPosition
                if (current != RecyclerView.NO_POSITION) onDelete(bids[current].id)
            }
        }
        
        /**
         * Reads the activity's shared list, so the count changes as soon as that list does.
         */
        override fun getItemCount() = bids.size
        
        inner class BidViewHolder(view: View) : RecyclerView.ViewHolder(view) {
            val sessionView: TextView = itemView.findViewById(R.id.tvSession)
            val digitView: TextView = itemView.findViewById(R.id.tvDigit)
            val pointsView: TextView = itemView.findViewById(R.id.tvPoints)
            val deleteButton: ImageView = itemView.findViewById(R.id.btnDelete)
        }
    }
}
