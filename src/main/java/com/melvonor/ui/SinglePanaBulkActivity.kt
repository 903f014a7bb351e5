/*
 * Lets the user place one points amount on every single pana that belongs to a set of chosen
 * digits, in either the Open or Close session of a game. Tapping a digit adds or drops its twelve
 * panas from panasByDigit in the shared panas list, which PanaAdapter shows, and every change ends
 * in updateSummary, which recomputes the counts and the total from the points field. onCreate
 * settles which sessions are available from intent extras and the current time, and a
 * CountDownTimer then moves from Open to Close, or finishes the screen, when the session's time
 * runs out. The wallet balance and the already-played digits arrive asynchronously and are applied
 * on the main thread. A submission is validated, confirmed in a dialog and then passed to
 * submitBids.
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
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.melvonor.R
import java.text.SimpleDateFormat
import java.time.Duration
import java.time.LocalTime
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.ActivityClickListener
import unnamed.ApiClientHolder2
import unnamed.BaseActivity
import unnamed.BidFieldInfo
import unnamed.LongTimeFormatters
import unnamed.PrefManager
import unnamed.ShortTimeFormatters
import unnamed.TimeFormatterFactory
import unnamed.ToastHelper
import unnamed.submitBids

class SinglePanaBulkActivity : BaseActivity() {

    private lateinit var backButton: ImageView
    private lateinit var gameNameText: TextView
    private lateinit var gameTypeText: TextView
    private lateinit var timerText: TextView
    private lateinit var dateText: TextView
    private lateinit var openSessionButton: TextView
    private lateinit var closeSessionButton: TextView
    private lateinit var selectedDigitsText: TextView
    private lateinit var clearSelectionButton: TextView
    private lateinit var panaRecycler: RecyclerView
    private lateinit var emptyPanasText: TextView
    private lateinit var panaCountText: TextView
    private lateinit var pointsInput: EditText
    private lateinit var totalPreviewText: TextView
    private lateinit var balanceText: TextView
    private lateinit var totalPanasText: TextView
    private lateinit var totalPointsText: TextView
    lateinit var btnSubmit: Button

    /**
     * Maps each digit 0 to 9 to its button; it is filled in onCreate, so methods that iterate it
     * must not run before then.
     */
    private lateinit var digitButtons: Map<Int, TextView>
    lateinit var panaAdapter: PanaAdapter

    private lateinit var prefManager: PrefManager

    /**
     * Digits the user has picked; the panas list is always rebuilt from this set, and removePana
     * may shrink it.
     */
    @JvmField val selectedDigits = mutableSetOf<Int>()
    /**
     * This same ArrayList instance is passed to PanaAdapter, so it is mutated in place and never
     * reassigned; each mutation must be followed by notifyDataSetChanged.
     */
    @JvmField val panas = ArrayList<String>()

    /**
     * Holds either "Open" or "Close"; every method chooses the used-digit set, the countdown
     * target and the labels by comparing against these exact strings.
     */
    @JvmField var sessionType = "Open"
    var gameName = ""
    private var gameType = ""
    var gameTypeCode: Int = 3
    private var openTime = ""
    @JvmField var closeTime = ""
    /**
     * Cleared by a close_session_only or is_starline extra, by the clock in onCreate, or when a
     * countdown finishes; setSession refuses a session whose flag is false.
     */
    private var openSessionAvailable = true
    @JvmField var closeSessionAvailable = true

    /**
     * Digits already played in each session, stored as strings, so lookups compare against
     * digit.toString(); both stay empty until fetchUsedDigitsFromServer succeeds.
     */
    private var usedDigitsOpen: Set<String> = LinkedHashSet()
    private var usedDigitsClose: Set<String> = LinkedHashSet()

    private var timer: CountDownTimer? = null
    /**
     * Stays 0.0 until fetchBalance succeeds, so until then any positive total is shown in red and
     * submitPanas rejects it.
     */
    private var balance: Double = 0.0
    private var isStarline = false

    /**
     * Every pana sits in exactly one group, so two selected digits never contribute the same pana:
     * "380" gives 3+8+0 = 11, which falls in group 1.
     */
    companion object {
        // Single panas grouped by the last digit of the sum of their digits
        @JvmField
        val panasByDigit: Map<Int, List<String>> = mapOf(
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
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_single_pana_bulk)

        prefManager = PrefManager(this)

        intent.getIntExtra("game_id", 0)
        gameName = intent.getStringExtra("game_name") ?: "KALYAN"
        gameType = intent.getStringExtra("game_type") ?: "Single Pana Bulk"
        gameTypeCode = intent.getIntExtra("gtype", 3)
        openTime = intent.getStringExtra("open_time") ?: ""
        closeTime = intent.getStringExtra("close_time") ?: ""
        isStarline = intent.getBooleanExtra("is_starline", false)

        // The close-only extra is applied first and the starline extra second, so when both are
        // set sessionType ends as "Open" while both availability flags are false.
        val closeSessionOnly = intent.getBooleanExtra("close_session_only", false)
        if (closeSessionOnly) {
            openSessionAvailable = false
            sessionType = "Close"
        }
        if (isStarline) {
            closeSessionAvailable = false
            sessionType = "Open"
        }

        // A session counts as closed once now reaches or passes its time; an unparseable time
        // string gives null and leaves the flag unchanged.
        val now = LocalTime.now()
        val openTimeObj = parseTime(openTime)
        val closeTimeObj = parseTime(closeTime)

        if (openTimeObj != null && (now.isAfter(openTimeObj) || now == openTimeObj)) {
            openSessionAvailable = false
        }
        if (closeTimeObj != null && (now.isAfter(closeTimeObj) || now == closeTimeObj)) {
            closeSessionAvailable = false
        }

        // When exactly one session is still available it becomes the active one; when both or
        // neither are available sessionType keeps the value set above.
        if (!openSessionAvailable && closeSessionAvailable) {
            sessionType = "Close"
        } else if (openSessionAvailable && !closeSessionAvailable) {
            sessionType = "Open"
        }

        backButton = findViewById(R.id.btnBack)
        gameNameText = findViewById(R.id.tvGameName)
        gameTypeText = findViewById(R.id.tvGameType)
        timerText = findViewById(R.id.tvTimer)
        dateText = findViewById(R.id.tvDate)
        openSessionButton = findViewById(R.id.btnOpenSession)
        closeSessionButton = findViewById(R.id.btnCloseSession)
        selectedDigitsText = findViewById(R.id.tvSelectedDigits)
        clearSelectionButton = findViewById(R.id.btnClearSelection)
        panaRecycler = findViewById(R.id.rvPanas)
        emptyPanasText = findViewById(R.id.tvEmptyPanas)
        panaCountText = findViewById(R.id.tvPanaCount)
        pointsInput = findViewById(R.id.etPoints)
        totalPreviewText = findViewById(R.id.tvTotalPreview)
        balanceText = findViewById(R.id.tvBalance)
        totalPanasText = findViewById(R.id.tvTotalPanas)
        totalPointsText = findViewById(R.id.tvTotalPoints)
        btnSubmit = findViewById(R.id.btnSubmit)

        gameNameText.text = "$gameName - $gameType"
        gameTypeText.text = getString(R.string.bid_game_type_pana_bulk)

        val dateFormat = SimpleDateFormat("dd-MMM-yyyy", Locale.getDefault())
        dateText.text = dateFormat.format(Date())

        // Must run after the session is settled and the buttons are found, because it reads
        // sessionType and both availability flags.
        updateSessionButtons()

        val pointsInfo = BidFieldInfo.POINTS
        findViewById<ImageButton>(R.id.btnInfoPoints)?.setOnClickListener { view ->
            ActivityClickListener(pointsInfo, 18).onClick(view)
        }

        digitButtons = mapOf(
            0 to findViewById<TextView>(R.id.btnDigit0),
            1 to findViewById<TextView>(R.id.btnDigit1),
            2 to findViewById<TextView>(R.id.btnDigit2),
            3 to findViewById<TextView>(R.id.btnDigit3),
            4 to findViewById<TextView>(R.id.btnDigit4),
            5 to findViewById<TextView>(R.id.btnDigit5),
            6 to findViewById<TextView>(R.id.btnDigit6),
            7 to findViewById<TextView>(R.id.btnDigit7),
            8 to findViewById<TextView>(R.id.btnDigit8),
            9 to findViewById<TextView>(R.id.btnDigit9)
        )

        for ((digit, button) in digitButtons) {
            button.setOnClickListener { toggleDigit(digit) }
        }

        // Removing a chip passes the pana string back to the activity, and removePana edits the
        // shared list.
        panaAdapter = PanaAdapter(panas, onRemove = { pana -> removePana(pana) })
        panaRecycler.layoutManager = NonScrollingGridLayoutManager(this, 6)
        panaRecycler.adapter = panaAdapter

        backButton.setOnClickListener { onBackPressed() }

        openSessionButton.setOnClickListener { setSession("Open") }
        closeSessionButton.setOnClickListener { setSession("Close") }

        clearSelectionButton.setOnClickListener { clearSelection() }
        btnSubmit.setOnClickListener { submitPanas() }

        // Every edit to the points field recomputes the total, so the preview and its red colour
        // follow each keystroke.
        pointsInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                updateSummary()
            }
        })

        // The countdown starts against whichever session was settled above; the two fetches are
        // asynchronous and update the digits and balance later, and the final updateSummary draws
        // the initial empty state.
        startCountdown()
        fetchUsedDigitsFromServer()
        fetchBalance()
        updateSummary()
    }

    private fun fetchBalance() {
        // Without a stored mobile nothing is fetched and the balance stays 0.
        val mobile = prefManager.getMobile()?.trim() ?: return
        // The network call runs on the IO dispatcher, and withContext switches back to Main before
        // any field or view is touched; an unsuccessful response or a false success flag leaves
        // the balance unchanged.
        lifecycleScope.launch(Dispatchers.IO) {
            try {
                val response = ApiClientHolder2.getRepository().getWalletBalance(mapOf("mobile" to mobile))
                val body = response.body()
                if (response.isSuccessful && body != null && body.success) {
                    // Thousands separators are stripped, so "1,250" becomes 1250.0.
                    val amount = body.data?.balance?.replace(",", "")?.toDoubleOrNull() ?: 0.0
                    withContext(Dispatchers.Main) {
                        balance = amount
                        // The balance is shown with no decimals, so 1250.6 is displayed as
                        // "₹1251".
                        balanceText.text = "₹${String.format("%.0f", balance)}"
                        updateSummary()
                    }
                }
            } catch (e: Exception) {
                Log.e("SinglePanaBulk", "Failed to fetch balance", e)
            }
        }
    }

    /**
     * Both sessions' sets are replaced at once; a missing data object, or a missing list, becomes
     * an empty set.
     */
    fun fetchUsedDigitsFromServer() {
        // Without a stored mobile nothing is fetched, so both used-digit sets stay empty and
        // every digit can be picked.
        val mobile = prefManager.getMobile()?.trim() ?: return
        lifecycleScope.launch(Dispatchers.IO) {
            try {
                val params = mapOf(
                    "mobile" to mobile,
                    "game_name" to gameName,
                    "game_type" to gameTypeCode.toString()
                )
                val response = ApiClientHolder2.getRepository().getUsedDigits(params)
                if (response.isSuccessful) {
                    val body = response.body()
                    if (body != null && body.success) {
                        val data = body.data
                        withContext(Dispatchers.Main) {
                            usedDigitsOpen = LinkedHashSet(data?.openDigits ?: emptyList())
                            usedDigitsClose = LinkedHashSet(data?.closeDigits ?: emptyList())
                            // The buttons are redrawn because digits that are now used become
                            // disabled unless they are already selected.
                            updateDigitButtons()
                            updateSummary()
                        }
                    }
                }
            } catch (e: Exception) {
                Log.e("SinglePanaBulk", "Failed to fetch used digits", e)
            }
        }
    }

    /**
     * Switching session keeps the selected digits. A digit that is used in the new session stays
     * selected and is still drawn as selected, but updateSummary no longer counts it. The
     * countdown restarts against the new session's time.
     */
    private fun setSession(session: String) {
        if (session == "Open" && !openSessionAvailable) return
        if (session == "Close" && !closeSessionAvailable) return
        sessionType = session
        updateSessionButtons()
        updateDigitButtons()
        regeneratePanas()
        updateSummary()
        startCountdown()
    }

    /**
     * A digit that is used in the current session is rejected before the toggle, so it cannot be
     * added or removed.
     */
    private fun toggleDigit(digit: Int) {
        val usedDigits = if (sessionType == "Open") usedDigitsOpen else usedDigitsClose
        if (usedDigits.contains(digit.toString())) {
            showToast(getString(R.string.bid_digit_already_played, digit))
            return
        }

        if (selectedDigits.contains(digit)) {
            selectedDigits.remove(digit)
        } else {
            selectedDigits.add(digit)
        }

        updateDigitButtons()
        updateSelectedDigitsText()
        regeneratePanas()
        updateSummary()
    }

    /**
     * Rebuilding from selectedDigits restores any pana that removePana took out earlier. The
     * result is sorted as strings, which matches numeric order because every pana has three
     * characters; for example, digits {1, 3} give 24 panas starting "120", "128".
     */
    private fun regeneratePanas() {
        val allPanas = mutableSetOf<String>()
        selectedDigits.forEach { digit ->
            panasByDigit[digit]?.let { panasForDigit ->
                allPanas.addAll(panasForDigit)
            }
        }
        panas.clear()
        panas.addAll(allPanas)
        panas.sort()
        panaAdapter.notifyDataSetChanged()
        updateSummary()
    }

    private fun removePana(pana: String) {
        val index = panas.indexOf(pana)
        // Removal is by value, so a stale tap for a pana that is no longer listed does nothing.
        if (index == -1) return

        // The digit stays selected while another listed pana of its group (digit sum mod 10) is
        // still listed. After the last one is removed, the digit is deselected.
        val panaGroup = pana.sumOf { it.digitToInt() } % 10
        panas.removeAt(index)

        val stillHasOtherPanas = panas.any { it in panasByDigit[panaGroup].orEmpty() }
        if (!stillHasOtherPanas) {
            selectedDigits.remove(panaGroup)
        }

        updateDigitButtons()
        updateSelectedDigitsText()
        panaAdapter.notifyDataSetChanged()
        updateSummary()
    }

    /**
     * Selected takes priority over used, so a selected digit that later shows up in the used set
     * stays enabled and fully opaque; used, unselected digits share the selected background but
     * are disabled and half transparent.
     */
    fun updateDigitButtons() {
        val usedDigits = if (sessionType == "Open") usedDigitsOpen else usedDigitsClose
        for ((digit, button) in digitButtons) {
            when {
                selectedDigits.contains(digit) -> {
                    button.setBackgroundResource(R.drawable.bid_digit_cell_selected)
                    button.setTextColor(Color.WHITE)
                    button.isEnabled = true
                    button.alpha = 1.0f
                }
                usedDigits.contains(digit.toString()) -> {
                    button.setBackgroundResource(R.drawable.bid_digit_cell_selected)
                    button.setTextColor(Color.WHITE)
                    button.isEnabled = false
                    button.alpha = 0.5f
                }
                else -> {
                    button.setBackgroundResource(R.drawable.bid_digit_cell_bg)
                    button.setTextColor(getColor(R.color.primary))
                    button.isEnabled = true
                    button.alpha = 1.0f
                }
            }
        }
    }

    /**
     * Called after every state change, so all the footer numbers derive from panas,
     * selectedDigits, the points field and balance with no cached totals. For example, 24 panas at
     * 10 points give ₹240, and selected {1, 3} with "3" already used shows "(1 digits · Open)".
     */
    fun updateSummary() {
        val panaCount = panas.size
        val usedDigits = if (sessionType == "Open") usedDigitsOpen else usedDigitsClose
        val selectedDigitsList = selectedDigits.map { it.toString() }
        val remaining = selectedDigitsList.toSet() - usedDigits

        if (panaCount == 0) {
            emptyPanasText.visibility = View.VISIBLE
            panaRecycler.visibility = View.GONE
        } else {
            emptyPanasText.visibility = View.GONE
            panaRecycler.visibility = View.VISIBLE
        }

        panaCountText.text = "$panaCount Panas"
        totalPanasText.text = "${panas.size} (${remaining.size} digits · $sessionType)"

        // Empty or non-numeric input counts as 0 points, which gives a total of 0.
        val pointsPerPana = pointsInput.text.toString().toIntOrNull() ?: 0
        val totalPoints = panaCount * pointsPerPana

        totalPreviewText.text = "$panaCount Panas x ₹$pointsPerPana = ₹$totalPoints"
        totalPointsText.text = "₹$totalPoints"

        // Red when the total exceeds the balance
        val totalPointsColor = if (totalPoints > balance) {
            0xFFF44336.toInt()
        } else {
            resources.getColor(R.color.text_primary, null)
        }
        totalPointsText.setTextColor(totalPointsColor)
    }

    fun updateSelectedDigitsText() {
        if (selectedDigits.isEmpty()) {
            selectedDigitsText.text = getString(R.string.bid_none)
        } else {
            selectedDigitsText.text = selectedDigits.sorted().joinToString(", ")
        }
    }

    fun clearSelection() {
        selectedDigits.clear()
        panas.clear()
        updateDigitButtons()
        updateSelectedDigitsText()
        panaAdapter.notifyDataSetChanged()
        updateSummary()
    }

    /**
     * Alpha is only ever lowered here and never reset to 1, so a session marked unavailable stays
     * dimmed.
     */
    fun updateSessionButtons() {
        if (sessionType == "Open") {
            openSessionButton.setBackgroundResource(R.drawable.session_btn_selected)
            openSessionButton.setTextColor(Color.WHITE)
            closeSessionButton.setBackgroundResource(R.drawable.session_btn_unselected)
            closeSessionButton.setTextColor(0xFF666666.toInt())
        } else {
            closeSessionButton.setBackgroundResource(R.drawable.session_btn_selected)
            closeSessionButton.setTextColor(Color.WHITE)
            openSessionButton.setBackgroundResource(R.drawable.session_btn_unselected)
            openSessionButton.setTextColor(0xFF666666.toInt())
        }

        if (!openSessionAvailable) openSessionButton.alpha = 0.5f
        if (!closeSessionAvailable) closeSessionButton.alpha = 0.5f
    }

    /**
     * Any running timer is cancelled first so that only one countdown ever drives timerText and
     * onFinish.
     */
    fun startCountdown() {
        timer?.cancel()

        val now = LocalTime.now()
        val target = if (sessionType == "Open") parseTime(openTime) else parseTime(closeTime)
        var millisLeft = 0L

        // The time left is truncated to whole seconds: 1 h 2 min 3.7 s becomes 3723 s, or
        // 3,723,000 ms.
        if (target != null && now.isBefore(target)) {
            val duration = Duration.between(now, target)
            val seconds = duration.seconds
            if (seconds > 0) {
                millisLeft = seconds * 1000
            }
        }

        // A target that has passed or cannot be parsed shows zero in red and starts no timer, so
        // onFinish and its session switch never run in that case.
        if (millisLeft <= 0) {
            timerText.text = "00:00:00"
            timerText.setTextColor(ContextCompat.getColor(this, R.color.error))
            return
        }

        timer = object : CountDownTimer(millisLeft, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                // Breaks the remaining seconds into clock fields: 3723 s gives 01:02:03. The text
                // turns red for the last five minutes (under 300 s).
                val totalSeconds = millisUntilFinished / 1000
                val hours = totalSeconds / 3600
                val minutes = (totalSeconds % 3600) / 60
                val seconds = totalSeconds % 60

                timerText.text = String.format("%02d:%02d:%02d", hours, minutes, seconds)

                if (totalSeconds < 300) {
                    timerText.setTextColor(ContextCompat.getColor(this@SinglePanaBulkActivity, R.color.error))
                } else {
                    timerText.setTextColor(ContextCompat.getColor(this@SinglePanaBulkActivity, R.color.white))
                }
            }

            // When Open ends, the screen moves to Close if that session is still available and
            // starts a new countdown for it; otherwise, or when Close ends, the activity finishes.
            override fun onFinish() {
                timerText.text = "00:00:00"
                timerText.setTextColor(ContextCompat.getColor(this@SinglePanaBulkActivity, R.color.error))

                when (sessionType) {
                    "Open" -> {
                        openSessionAvailable = false
                        if (closeSessionAvailable) {
                            sessionType = "Close"
                            // The selected digits and panas are kept across this automatic switch,
                            // and panas are not regenerated.
                            updateSessionButtons()
                            // The digits and summary follow the Close session's used digits.
                            updateDigitButtons()
                            updateSummary()
                            startCountdown()
                            showToast(getString(R.string.session_open_switched))
                        } else {
                            showToast(getString(R.string.market_fully_closed))
                            finish()
                        }
                    }
                    else -> {
                        closeSessionAvailable = false
                        showToast(getString(R.string.market_close_session_closed))
                        finish()
                    }
                }
            }
        }.start()
    }

    /**
     * The input is trimmed and uppercased with the English locale before parsing. The formatters
     * are tried in order and the first one that parses wins; null means none matched, and callers
     * treat null as "no time limit known".
     */
    private fun parseTime(timeStr: String): LocalTime? {
        try {
            val locale = Locale.ENGLISH
            val normalized = timeStr.trim().uppercase(locale)
            val formatters = listOf(
                TimeFormatterFactory.primary(locale),
                ShortTimeFormatters.forLocale(locale),
                LongTimeFormatters.forLocale(locale),
                TimeFormatterFactory.fallback(locale)
            )
            for (formatter in formatters) {
                try {
                    return LocalTime.parse(normalized, formatter)
                } catch (e: Exception) {
                    // try the next format
                }
            }
        } catch (e: Exception) {
        }
        return null
    }

    fun showToast(message: String) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
    }

    /**
     * The checks run in order, and the first failure shows a toast and stops. A selection with no
     * panas left reuses the select-a-digit message. The total must not exceed the last fetched
     * balance.
     */
    private fun submitPanas() {
        if (selectedDigits.isEmpty()) {
            showToast(getString(R.string.bid_select_at_least_one_digit))
            return
        }

        val panaCount = panas.size
        if (panaCount == 0) {
            showToast(getString(R.string.bid_select_at_least_one_digit))
            return
        }

        val pointsPerPana = pointsInput.text.toString().toIntOrNull() ?: 0
        if (pointsPerPana <= 0) {
            showToast(getString(R.string.bid_enter_points_per_pana))
            return
        }

        val totalPoints = panaCount * pointsPerPana
        if (totalPoints > balance) {
            showToast(getString(R.string.bid_insufficient_balance))
            return
        }

        // Digits already used in this session are excluded so the dialog can report how many of
        // the selected digits were played.
        val usedDigits = if (sessionType == "Open") usedDigitsOpen else usedDigitsClose
        val remainingDigits = selectedDigits.filter { digit ->
            !usedDigits.contains(digit.toString())
        }

        showConfirmationDialog(totalPoints, panaCount, pointsPerPana, remainingDigits)
    }

    private fun showConfirmationDialog(
        totalPoints: Int,
        panaCount: Int,
        pointsPerPana: Int,
        remainingDigits: List<Int>
    ) {
        val builder = AlertDialog.Builder(this)
        builder.setTitle(getString(R.string.dialog_title_confirm_bid_submit))

        val message = buildString {
            append(getString(R.string.bid_confirm_game_label))
            append(gameName)
            append("\n")
            append(getString(R.string.bid_confirm_type_label))
            append(gameType)
            append("\n")
            append(getString(R.string.bid_confirm_session_label))
            append(sessionType)
            append("\n")
            append(getString(R.string.bid_confirm_date_label))
            append(dateText.text)
            append("\n\n")
            append(getString(R.string.bid_confirm_digits_label))
            append(selectedDigits.sorted().joinToString(", "))
            // The suffix appears only when some selected digits are used: 3 selected with 2
            // remaining reports 1.
            if (remainingDigits.size < selectedDigits.size) {
                append(" (")
                append(getString(R.string.bid_confirm_played_suffix, selectedDigits.size - remainingDigits.size))
                append(")")
            }
            append("\n")
            append(getString(R.string.bid_confirm_panas_label))
            append(panaCount)
            append("\n")
            append(getString(R.string.bid_confirm_points_per_pana_label))
            append(pointsPerPana)
            append("\n")
            append(getString(R.string.bid_confirm_total_points_label))
            append(totalPoints)
            append("\n\n")
            append(getString(R.string.bid_confirm_panas_list_label))
            append(panas.joinToString(", "))
        }

        builder.setMessage(message)
        // The mobile number is checked again when the user confirms, because submitBids needs it.
        builder.setPositiveButton(getString(R.string.submit)) { _, _ ->
            val mobile = prefManager.getMobile()?.trim()
            if (mobile.isNullOrEmpty()) {
                showToast(getString(R.string.bet_missing_mobile))
                return@setPositiveButton
            }
            // The button is disabled and relabelled before the call is launched, so a second tap
            // cannot start another submission.
            btnSubmit.isEnabled = false
            btnSubmit.text = getString(R.string.bet_submitting)
            CoroutineScope(Dispatchers.IO).launch { submitBids(mobile, totalPoints, pointsPerPana) }
        }
        builder.setNegativeButton(getString(R.string.cancel), null)
        builder.show()
    }

    /**
     * Leaving the screen simply finishes the activity, with no extra confirmation.
     */
    override fun onBackPressed() {
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling here stops onFinish from calling finish or switching sessions after the views
        // are gone.
        timer?.cancel()
    }

    /**
     * Holds the activity's own list by reference and never copies it, so it shows whatever the
     * activity last put in panas once notified.
     */
    class PanaAdapter(
        private val panas: List<String>,
        private val onRemove: (String) -> Unit
    ) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        inner class PanaViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val numberText: TextView = itemView.findViewById(R.id.tvPanaNumber)
            val removeButton: ImageView = itemView.findViewById(R.id.btnRemove)
        }

        override fun getItemCount(): Int = panas.size

        override fun onCreateViewHolder(parent: android.view.ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_pana_chip, parent, false)
            return PanaViewHolder(view)
        }

        /**
         * Each click listener captures the pana string rather than the position, so a removal
         * tapped after the list has shifted still targets the right pana.
         */
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val viewHolder = holder as PanaViewHolder
            val pana = panas[position]
            viewHolder.numberText.text = pana
            viewHolder.removeButton.setOnClickListener { onRemove(pana) }
        }
    }
}
