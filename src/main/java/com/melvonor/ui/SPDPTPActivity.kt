/*
 * Screen for building and submitting a batch of three-digit pana bets for one game session.
 * onCreate reads the game details from intent extras and compares the current time with the parsed
 * open and close times to decide which of the two sessions can still take bids. It then starts a
 * countdown to the chosen session's cutoff that either moves to the Close session or finishes the
 * screen when it runs out. The user types a digit and ticks the pana kinds; the matching entries
 * from the companion tables are appended, without duplicates, to the shared panas list, which
 * PanaAdapter displays and refreshSummary totals against the wallet balance and the server's used
 * digits, both fetched on IO coroutines. Submission is passed to BetSubmitClickListener together
 * with the activity itself, which is why many fields are public rather than private.
 */
package com.melvonor.ui

import android.graphics.Color
import android.os.Bundle
import android.os.CountDownTimer
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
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
import java.time.format.DateTimeFormatter
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.AmountFormatter.bindInfoButton
import unnamed.ApiClientHolder2
import unnamed.BetSubmitClickListener
import unnamed.BaseActivity
import unnamed.BidFieldInfo
import unnamed.Pana
import unnamed.PrefManager
import unnamed.ResourceCompat

class SPDPTPActivity : BaseActivity() {

    /**
     * Three lookup tables map a digit 0–9 to the panas whose digits add up to that digit modulo
     * 10. For example, "128" gives 1+2+8 = 11, so it is under key 1. fetchAndGeneratePanas indexes
     * them with the typed number, so any value outside 0–9, such as 12 or -3, finds no entry and
     * adds nothing.
     */
    companion object {
        // Single panas keyed by the last digit of their digit sum
        @JvmField
        val SINGLE_PANAS: Map<Int, List<String>> = mapOf(
            1 to listOf("128", "137", "146", "236", "245", "290", "380", "470", "489", "560", "579", "678"),
            2 to listOf("129", "138", "147", "156", "237", "246", "345", "390", "480", "570", "589", "679"),
            3 to listOf("120", "139", "148", "157", "238", "247", "256", "346", "490", "580", "670", "689"),
            4 to listOf("130", "149", "158", "167", "239", "248", "257", "347", "356", "590", "680", "789"),
            5 to listOf("140", "159", "168", "230", "249", "258", "267", "348", "357", "456", "690", "780"),
            6 to listOf("123", "150", "169", "178", "240", "259", "268", "349", "358", "367", "457", "790"),
            7 to listOf("124", "160", "179", "250", "269", "278", "340", "359", "368", "458", "467", "890"),
            8 to listOf("125", "134", "170", "189", "260", "279", "350", "369", "378", "459", "468", "567"),
            9 to listOf("126", "135", "180", "234", "270", "289", "360", "379", "450", "469", "478", "568"),
            0 to listOf("127", "136", "145", "190", "235", "280", "370", "389", "460", "479", "569", "578")
        )

        /**
         * Every entry here has exactly two equal digits and follows the same keying as
         * SINGLE_PANAS, e.g. "227" gives 2+2+7 = 11, key 1; each key holds nine panas.
         */
        @JvmField
        val DOUBLE_PANAS: Map<Int, List<String>> = mapOf(
            1 to listOf("100", "119", "155", "227", "335", "344", "399", "588", "669"),
            2 to listOf("110", "200", "228", "255", "336", "499", "660", "688", "778"),
            3 to listOf("166", "229", "300", "337", "355", "445", "599", "779", "788"),
            4 to listOf("112", "220", "266", "338", "400", "446", "455", "699", "770"),
            5 to listOf("113", "122", "177", "339", "366", "447", "500", "799", "889"),
            6 to listOf("114", "600", "277", "330", "448", "466", "556", "880", "899"),
            7 to listOf("115", "133", "188", "223", "377", "449", "557", "566", "700"),
            8 to listOf("116", "224", "233", "288", "440", "477", "558", "800", "990"),
            9 to listOf("117", "144", "199", "225", "388", "559", "577", "667", "900"),
            0 to listOf("118", "226", "244", "299", "334", "488", "550", "668", "677")
        )

        /**
         * One all-equal pana per key, e.g. "777" gives 21, key 1, and "444" gives 12, key 2.
         */
        @JvmField
        val TRIPLE_PANAS: Map<Int, List<String>> = mapOf(
            0 to listOf("000"),
            1 to listOf("777"),
            2 to listOf("444"),
            3 to listOf("111"),
            4 to listOf("888"),
            5 to listOf("555"),
            6 to listOf("222"),
            7 to listOf("999"),
            8 to listOf("666"),
            9 to listOf("333")
        )
    }

    /**
     * Created in onCreate before anything reads the stored mobile number; both server fetches
     * depend on it.
     */
    lateinit var prefManager: PrefManager

    @JvmField
    var gameName: String = ""
    private var gameType: String = ""
    @JvmField
    var openTime: String = ""
    @JvmField
    var closeTime: String = ""
    private var isStarline: Boolean = false

    /**
     * The same list instance is handed to PanaAdapter, so every change to it must be followed by
     * notifyDataSetChanged. Type codes are 3 for single, 4 for double and 5 for triple panas.
     */
    @JvmField
    val panas = ArrayList<Pana>()
    /**
     * Holds exactly "Open" or "Close" and is compared as a plain string in several places, so
     * other spellings fall into the Close branches.
     */
    @JvmField
    var currentSession: String = "Open"

    /**
     * Replaced as a whole by each successful used-digits fetch and empty until then;
     * refreshSummary unions the set for the current session with the digits of the selected single
     * panas.
     */
    private var openUsedDigits: Set<String> = emptySet()
    private var closeUsedDigits: Set<String> = emptySet()
    /**
     * The shown code only ever turns these availability flags from true to false, never back.
     */
    @JvmField
    var openSessionAvailable = true
    @JvmField
    var closeSessionAvailable = true
    private var sessionTimer: CountDownTimer? = null
    /**
     * Stays 0.0 until the wallet fetch succeeds, so any non-zero total shows in red before the
     * balance arrives.
     */
    @JvmField
    var balanceLimit: Double = 0.0

    private lateinit var backButton: ImageView
    private lateinit var gameNameView: TextView
    private lateinit var gameTypeView: TextView
    private lateinit var timerView: TextView
    private lateinit var dateView: TextView
    private lateinit var openSessionView: TextView
    private lateinit var closeSessionView: TextView

    lateinit var singlePanaCheck: CheckBox
    lateinit var doublePanaCheck: CheckBox
    lateinit var triplePanaCheck: CheckBox
    lateinit var digitInput: EditText
    private lateinit var fetchPanasButton: Button
    private lateinit var clearAllView: TextView

    private lateinit var panaList: RecyclerView
    private lateinit var emptyPanasView: TextView
    private lateinit var panaCountView: TextView
    private lateinit var panaBreakdownView: TextView

    lateinit var pointsInput: EditText
    private lateinit var totalPreviewView: TextView
    lateinit var balanceView: TextView
    private lateinit var totalPanasView: TextView
    private lateinit var totalPointsView: TextView
    lateinit var submitButton: Button

    lateinit var panaAdapter: PanaAdapter

    // region Lifecycle

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_sp_dp_tp)

        prefManager = PrefManager(this)

        // The read result is not stored.
        intent.getIntExtra("game_id", 0)
        gameName = intent.getStringExtra("game_name") ?: "KALYAN"
        gameType = intent.getStringExtra("game_type") ?: "SP DP TP"
        openTime = intent.getStringExtra("open_time") ?: ""
        closeTime = intent.getStringExtra("close_time") ?: ""
        isStarline = intent.getBooleanExtra("is_starline", false)
        val closeSessionOnly = intent.getBooleanExtra("close_session_only", false)

        // The close-only extra removes the Open session; the Starline check that follows runs
        // later, so when both extras are true both flags end false and the session is "Open".
        if (closeSessionOnly) {
            openSessionAvailable = false
            currentSession = "Close"
        }

        if (isStarline) {
            closeSessionAvailable = false
            currentSession = "Open"
        }

        val now = LocalTime.now()
        val openTimeObj = parseTime(openTime)
        val closeTimeObj = parseTime(closeTime)

        // A session counts as closed at or after its time. An empty or unparseable time returns
        // null and leaves the flag as it was. Example: openTime "11:00 AM" with now 11:00:30 sets
        // openSessionAvailable to false.
        if (openTimeObj != null && (now.isAfter(openTimeObj) || now == openTimeObj)) {
            openSessionAvailable = false
        }

        if (closeTimeObj != null && (now.isAfter(closeTimeObj) || now == closeTimeObj)) {
            closeSessionAvailable = false
        }

        when {
            // Only switches when exactly one session is left. If both or neither remain, the
            // session chosen from the extras stays.
            !openSessionAvailable && closeSessionAvailable -> currentSession = "Close"
            openSessionAvailable && !closeSessionAvailable -> currentSession = "Open"
        }

        backButton = findViewById(R.id.btnBack)
        gameNameView = findViewById(R.id.tvGameName)
        gameTypeView = findViewById(R.id.tvGameType)
        timerView = findViewById(R.id.tvTimer)
        dateView = findViewById(R.id.tvDate)
        openSessionView = findViewById(R.id.btnOpenSession)
        closeSessionView = findViewById(R.id.btnCloseSession)

        singlePanaCheck = findViewById(R.id.cbSinglePana)
        doublePanaCheck = findViewById(R.id.cbDoublePana)
        triplePanaCheck = findViewById(R.id.cbTriplePana)
        digitInput = findViewById(R.id.etDigit)
        fetchPanasButton = findViewById(R.id.btnFetchPanas)
        clearAllView = findViewById(R.id.btnClearAll)

        panaList = findViewById(R.id.rvPanas)
        emptyPanasView = findViewById(R.id.tvEmptyPanas)
        panaCountView = findViewById(R.id.tvPanaCount)
        panaBreakdownView = findViewById(R.id.tvPanaBreakdown)

        pointsInput = findViewById(R.id.etPoints)
        totalPreviewView = findViewById(R.id.tvTotalPreview)
        balanceView = findViewById(R.id.tvBalance)
        totalPanasView = findViewById(R.id.tvTotalPanas)
        totalPointsView = findViewById(R.id.tvTotalPoints)
        submitButton = findViewById(R.id.btnSubmit)

        // The balance is requested only when a mobile number is stored. The coroutine belongs to
        // lifecycleScope, so it is cancelled with the activity.
        val mobileNumber = prefManager.getMobile()
        if (mobileNumber != null) {
            val mobile = mobileNumber.trim()
            lifecycleScope.launch(Dispatchers.IO) {
                fetchAndDisplayBalance(mobile)
            }
        }

        gameNameView.text = "$gameName - $gameType"
        gameTypeView.text = getString(R.string.bid_game_type_spdp)

        // The month abbreviation follows the device locale, e.g. "05-Mar-2024"-style text in
        // English.
        val dateFormat = SimpleDateFormat("dd-MMM-yyyy", Locale.getDefault())
        dateView.text = dateFormat.format(Date())

        updateSessionButtons()

        bindInfoButton(this, R.id.btnInfoPoints, BidFieldInfo.POINTS)
        bindInfoButton(this, R.id.btnInfoDigit, BidFieldInfo.DIGIT)

        // The removal callback routes chip taps back to removePana, which keeps the list, the
        // adapter and the summary in step; chips are laid out six per row.
        panaAdapter = PanaAdapter(panas) { removePana(it) }
        panaList.layoutManager = NonScrollingGridLayoutManager(this, 6)
        panaList.adapter = panaAdapter

        backButton.setOnClickListener {
            finish()
        }

        // Choosing a session restarts the countdown for that session's time and refetches used
        // digits. The request carries no session, but the reply holds both sets, and
        // refreshSummary picks the one matching currentSession.
        openSessionView.setOnClickListener {
            if (openSessionAvailable) {
                currentSession = "Open"
                updateSessionButtons()
                startCountdown()
                fetchUsedDigitsFromServer()
                showToast("✅ Open session active")
            } else {
                showToast("⏰ Open session is already closed")
            }
        }

        closeSessionView.setOnClickListener {
            if (closeSessionAvailable) {
                currentSession = "Close"
                updateSessionButtons()
                startCountdown()
                fetchUsedDigitsFromServer()
                showToast("✅ Close session active")
            } else {
                showToast("⏰ Close session is already closed")
            }
        }

        fetchPanasButton.setOnClickListener {
            fetchAndGeneratePanas()
        }

        clearAllView.setOnClickListener {
            clearPanas()
        }

        submitButton.setOnClickListener {
            submitBid()
        }

        // Every keystroke in the points field recomputes the totals, so the preview never lags the
        // input.
        pointsInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                refreshSummary()
            }

            override fun afterTextChanged(s: Editable?) {}
        })

        // The countdown and the fetch start first, and the immediate refreshSummary shows the
        // empty-list state at once; the fetch calls refreshSummary again when its data lands.
        startCountdown()
        fetchUsedDigitsFromServer()
        refreshSummary()
    }

    // endregion

    private suspend fun fetchAndDisplayBalance(mobile: String) {
        // Runs on the IO dispatcher and switches to Main only to touch views. An unsuccessful
        // response or an empty body leaves balanceLimit unchanged, and exceptions are only logged.
        try {
            val response = ApiClientHolder2.getRepository().getWalletBalance(mapOf("mobile" to mobile))
            val body = response.body()
            if (response.isSuccessful && body != null) {
                withContext(Dispatchers.Main) {
                    // Thousands separators are stripped before parsing, so "1,250.50" becomes
                    // 1250.5; a missing or non-numeric balance becomes 0.0.
                    balanceLimit = body.data?.balance?.replace(",", "")?.toDoubleOrNull() ?: 0.0
                    balanceView.text = "₹$balanceLimit"
                    refreshSummary()
                }
            }
        } catch (e: Exception) {
            Log.e("SPDPTPActivity", "Failed to fetch balance", e)
        }
    }

    fun fetchUsedDigitsFromServer() {
        // With no stored mobile number, no request is made and both used-digit sets stay as they
        // were.
        val mobile = prefManager.getMobile()?.trim() ?: return
        lifecycleScope.launch(Dispatchers.IO) {
            try {
                val response = ApiClientHolder2.getRepository().getUsedDigits(mapOf(
                    "mobile" to mobile, "game_name" to gameName,
                    "game_type" to "3"
                ))
                // Both sets are replaced only when the HTTP call succeeds and the body's success
                // flag is true; a missing list becomes an empty set, and LinkedHashSet keeps the
                // server's order.
                if (response.isSuccessful) {
                    val data = response.body()
                    if (data != null && data.success) {
                        val usedDigits = data.data
                        withContext(Dispatchers.Main) {
                            openUsedDigits = LinkedHashSet(usedDigits?.openDigits ?: emptyList())
                            closeUsedDigits = LinkedHashSet(usedDigits?.closeDigits ?: emptyList())
                            refreshSummary()
                        }
                    }
                }
            } catch (e: Exception) {
                Log.e("SPDPTPActivity", "Failed to fetch used digits", e)
            }
        }
    }

    /**
     * Trims and upper-cases the text so "11:00 am" matches the "a" patterns, then tries four
     * patterns in order and returns the first that parses. "hh" requires two digits, so "9:05 PM"
     * fails the first pattern and matches "h:mm a", giving 21:05. "21:05" has no seconds and
     * matches none, so it yields null, as does an empty string.
     */
    fun parseTime(timeStr: String): LocalTime? {
        return try {
            val clean = timeStr.trim().uppercase(Locale.ENGLISH)
            val formats = listOf(
                DateTimeFormatter.ofPattern("hh:mm a", Locale.ENGLISH),
                DateTimeFormatter.ofPattern("h:mm a", Locale.ENGLISH),
                DateTimeFormatter.ofPattern("hh:mm:ss a", Locale.ENGLISH),
                DateTimeFormatter.ofPattern("HH:mm:ss", Locale.ENGLISH)
            )
            formats.firstNotNullOfOrNull {
                try {
                    LocalTime.parse(clean, it)
                } catch (e: Exception) {
                    null
                }
            }
        } catch (e: Exception) {
            null
        }
    }

    fun showToast(msg: String) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
    }

    /**
     * Highlights the current session and dims any unavailable one to half opacity. Opacity is
     * never reset to 1, which matches the flags never becoming true again.
     */
    fun updateSessionButtons() {
        if (currentSession == "Open") {
            openSessionView.setBackgroundResource(R.drawable.session_btn_selected)
            openSessionView.setTextColor(Color.WHITE)
            closeSessionView.setBackgroundResource(R.drawable.session_btn_unselected)
            closeSessionView.setTextColor(Color.parseColor("#666666"))
        } else {
            closeSessionView.setBackgroundResource(R.drawable.session_btn_selected)
            closeSessionView.setTextColor(Color.WHITE)
            openSessionView.setBackgroundResource(R.drawable.session_btn_unselected)
            openSessionView.setTextColor(Color.parseColor("#666666"))
        }
        if (!openSessionAvailable) openSessionView.alpha = 0.5f
        if (!closeSessionAvailable) closeSessionView.alpha = 0.5f
    }

    /**
     * Ticks once a second. Example: 3725000 ms left gives 3725 s, which shows as 01:02:05. The
     * text turns to the error color under 300 s, that is, in the last five minutes.
     */
    private class SessionCountdown(
        private val ms: Long,
        private val activity: SPDPTPActivity
    ) : CountDownTimer(ms, 1000) {
        override fun onTick(millisUntilFinished: Long) {
            val totalSeconds = millisUntilFinished / 1000
            val hours = totalSeconds / 3600
            val minutes = (totalSeconds % 3600) / 60
            val seconds = totalSeconds % 60
            activity.timerView.text = String.format("%02d:%02d:%02d", hours, minutes, seconds)
            activity.timerView.setTextColor(ContextCompat.getColor(activity, if (totalSeconds < 300) R.color.error else R.color.white))
        }

        /**
         * When the Open timer expires and Close is still available, the screen moves to Close and
         * starts a new countdown to closeTime. In every other case the screen finishes after a
         * toast.
         */
        override fun onFinish() {
            activity.timerView.text = "00:00:00"
            activity.timerView.setTextColor(ContextCompat.getColor(activity, R.color.error))
            if (activity.currentSession == "Open") {
                activity.openSessionAvailable = false
                if (activity.closeSessionAvailable) {
                    activity.currentSession = "Close"
                    activity.updateSessionButtons()
                    activity.startCountdown()
                    activity.showToast(activity.getString(R.string.session_open_switched))
                } else {
                    activity.showToast(activity.getString(R.string.market_fully_closed))
                    activity.finish()
                }
            } else {
                activity.closeSessionAvailable = false
                activity.showToast(activity.getString(R.string.market_close_session_closed))
                activity.finish()
            }
        }
    }

    /**
     * Cancels any earlier timer first so only one countdown drives timerView. Times are compared
     * within a single day's clock, so a session time at or before now counts as passed.
     * Duration.seconds truncates, so less than one second left also gives 0 ms. In that case the
     * timer shows 00:00:00 in red and no countdown starts.
     */
    fun startCountdown() {
        sessionTimer?.cancel()
        val now = LocalTime.now()
        val sessionTime = if (currentSession == "Open") openTime else closeTime
        val sessionTimeObj = parseTime(sessionTime)
        var ms = 0L
        if (sessionTimeObj != null && now.isBefore(sessionTimeObj)) {
            val diff = Duration.between(now, sessionTimeObj).seconds
            if (diff > 0) ms = diff * 1000
        }
        if (ms <= 0) {
            timerView.text = "00:00:00"
            timerView.setTextColor(ContextCompat.getColor(this, R.color.error))
            return
        }
        sessionTimer = SessionCountdown(ms, this)
        sessionTimer?.start()
    }

    /**
     * Back closes the screen directly, without any confirmation.
     */
    override fun onBackPressed() {
        finish()
    }


    /**
     * Cancelling the timer stops onFinish from switching sessions, showing toasts or calling
     * finish on an activity that is already gone.
     */
    override fun onDestroy() {
        super.onDestroy()
        sessionTimer?.cancel()
    }

    /**
     * Rebuilds every summary view from panas and the points field. Non-numeric points count as 0.
     * Example: 12 panas at 10 points gives "12 Panas x ₹10 = ₹120", shown in red if 120 exceeds
     * balanceLimit.
     */
    fun refreshSummary() {
        val count = panas.size
        if (count == 0) {
            emptyPanasView.visibility = View.VISIBLE
            panaList.visibility = View.GONE
        } else {
            emptyPanasView.visibility = View.GONE
            panaList.visibility = View.VISIBLE
        }

        val spCount = panas.count { it.type == 3 }
        val dpCount = panas.count { it.type == 4 }
        val tpCount = panas.count { it.type == 5 }
        panaCountView.text = getString(R.string.bid_pana_count_fmt, count)

        val session = currentSession
        // Digits covered by the selected single panas (digit sum modulo 10)
        val spDigits = LinkedHashSet<String>()
        // Each single pana contributes the digit of its digit sum modulo 10, so "128" adds "1" and
        // "290" also adds "1"; the set keeps one copy of each digit.
        for (pana in panas) {
            if (pana.type == 3) {
                spDigits.add((pana.number.sumOf { it.digitToInt() } % 10).toString())
            }
        }
        val allDigits = spDigits union (if (session == "Open") openUsedDigits else closeUsedDigits)
        panaBreakdownView.text = getString(
            R.string.bid_pana_breakdown_spdp_digits_fmt,
            spCount, dpCount, tpCount, allDigits.size
        )

        totalPanasView.text = count.toString()
        val points = pointsInput.text.toString().toIntOrNull() ?: 0
        val total = count * points
        totalPreviewView.text = "$count Panas x ₹$points = ₹$total"
        totalPointsView.text = "₹$total"
        if (total > balanceLimit) {
            totalPointsView.setTextColor(0xFFF44336.toInt())
        } else {
            totalPointsView.setTextColor(ResourceCompat.defaultColor(resources))
        }
    }

    /**
     * Empties the shared list and refreshes the whole adapter, since every position is gone.
     */
    fun clearPanas() {
        panas.clear()
        panaAdapter.notifyDataSetChanged()
        refreshSummary()
    }

    /**
     * The input must parse as an integer. Each ticked kind adds its list, so digit 1 with single
     * and triple ticked adds 12 + 1 = 13 panas. With nothing ticked the list is unchanged, but the
     * summary still refreshes.
     */
    private fun fetchAndGeneratePanas() {
        val digit = digitInput.text.toString().trim().toIntOrNull()
        if (digit == null) {
            showToast("Enter a digit")
            return
        }
        if (singlePanaCheck.isChecked) addPanas(SINGLE_PANAS[digit], 3)
        if (doublePanaCheck.isChecked) addPanas(DOUBLE_PANAS[digit], 4)
        if (triplePanaCheck.isChecked) addPanas(TRIPLE_PANAS[digit], 5)
        panaAdapter.notifyDataSetChanged()
        refreshSummary()
    }

    /**
     * A number already present of any type is skipped, so fetching the same digit twice adds
     * nothing the second time. A null list, from a digit with no table entry, is ignored.
     */
    private fun addPanas(numbers: List<String>?, type: Int) {
        numbers?.forEach { number ->
            if (panas.none { it.number == number }) {
                panas.add(Pana(number, type))
            }
        }
    }

    /**
     * ArrayList.remove drops the first element equal to the given pana, then the adapter and
     * summary are refreshed.
     */
    private fun removePana(pana: Pana) {
        panas.remove(pana)
        panaAdapter.notifyDataSetChanged()
        refreshSummary()
    }

    /**
     * Only checks that the list is non-empty and that the points parse as an integer; zero or
     * negative points pass on to the listener.
     */
    private fun submitBid() {
        if (panas.isEmpty()) {
            showToast("Add at least one pana")
            return
        }
        val points = pointsInput.text.toString().toIntOrNull()
        if (points == null) {
            showToast("Enter points")
            return
        }
        // The checks, the balance re-check and the submission itself are BetSubmitClickListener's.
        BetSubmitClickListener(this, 1).onClick(submitButton)
    }

    /**
     * An inner class over the activity's own panas list; removals go through onRemove rather than
     * editing items here, so the activity's summary stays current.
     */
    inner class PanaAdapter(
        private val items: MutableList<Pana>,
        val onRemove: (Pana) -> Unit
    ) : RecyclerView.Adapter<PanaAdapter.PanaViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PanaViewHolder {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_sp_dp_tp_chip, parent, false)
            return PanaViewHolder(view)
        }

        /**
         * Label and tint follow the type code, and any other code gets an empty label and grey.
         * The remove click captures the pana bound at this moment, not the position, so it still
         * targets the right item after other chips are removed.
         */
        override fun onBindViewHolder(holder: PanaViewHolder, position: Int) {
            val pana = items[position]
            holder.numberView.text = pana.number
            holder.typeView.text = when (pana.type) {
                3 -> "SP"
                4 -> "DP"
                5 -> "TP"
                else -> ""
            }

            val bgColor = when (pana.type) {
                3 -> 0xFF0B7A6AL.toInt()
                4 -> 0xFF2196F3L.toInt()
                5 -> 0xFF4CAF50L.toInt()
                else -> 0xFF666666L.toInt()
            }
            holder.itemView.background.setTint(bgColor)

            holder.removeButton.setOnClickListener {
                onRemove(pana)
            }
        }

        override fun getItemCount(): Int = items.size

        /**
         * Looks up the three child views once per inflated chip so that binding does not search
         * the layout again.
         */
        inner class PanaViewHolder(view: View) : RecyclerView.ViewHolder(view) {
            val numberView: TextView = view.findViewById(R.id.tvPanaNumber)
            val typeView: TextView = view.findViewById(R.id.tvPanaType)
            val removeButton: ImageView = view.findViewById(R.id.btnRemove)
        }
    }
}
