/*
 * Shows a screen for entering Half Sangam bids, keeps them in a local list and sends them in one
 * batch through BidSubmitter. The Open card pairs an open digit with a close panna, and the Close
 * card pairs an open panna with a close digit. Each added bid goes into the shared bids list,
 * which the adapter renders and updateTotals sums against the last fetched wallet balance. A
 * countdown to the open time closes the screen when it ends. Both the add methods and onCreate
 * refuse bids once the open time has passed.
 */
package com.melvonor.ui

import android.content.SharedPreferences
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
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import com.melvonor.R
import com.melvonor.network.BidSubmitter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.text.SimpleDateFormat
import java.time.Duration
import java.time.LocalTime
import java.util.Date
import java.util.Locale
import unnamed.AmountFormatter
import unnamed.AmountFormatter.sessionLabel
import unnamed.ApiClientHolder2
import unnamed.BaseActivity
import unnamed.BidFieldInfo
import unnamed.ResourceCompat
import unnamed.ShortTimeFormatters
import unnamed.ToastHelper

class HalfSangamActivity : BaseActivity() {

    /**
     * The lateinit views are bound in initViews, so every method that touches them must run after
     * it.
     */
    lateinit var tvTimer: TextView
    lateinit var tvDate: TextView
    lateinit var btnOpenSession: TextView
    lateinit var btnCloseSession: TextView
    /**
     * After selectSession runs, exactly one of these two cards is visible.
     */
    lateinit var cardOpenSession: CardView
    lateinit var cardCloseSession: CardView

    // Open session inputs
    lateinit var etOpenDigit: EditText
    /**
     * Although named for the close side, this field sits in the Open card and supplies the panna
     * of Open bids.
     */
    lateinit var etClosePanna: EditText
    lateinit var etOpenPoints: EditText
    lateinit var btnAddOpenBid: Button

    // Close session inputs
    lateinit var etOpenPanna: EditText
    /**
     * Belongs to the Close card, which pairs the open panna above with this close digit.
     */
    lateinit var etCloseDigit: EditText
    lateinit var etClosePoints: EditText
    lateinit var btnAddCloseBid: Button

    // Tracking bids
    lateinit var rvBids: RecyclerView
    lateinit var tvEmptyBids: TextView
    lateinit var tvTotalBids: TextView
    lateinit var tvTotalPoints: TextView

    lateinit var tvBalance: TextView
    lateinit var btnSubmit: Button
    lateinit var tvGameName: TextView
    lateinit var tvMarketName: TextView
    lateinit var btnBack: ImageView

    var gameType: String = ""
    var gameName: String = ""
    var openTime: String = ""
    var closeTime: String = ""
    /**
     * Written by selectSession; onCreate forces it back to Open for starline games.
     */
    var selectedSession: String = "Open"
    /**
     * Whole rupees, truncated from the fetched value. It is written on the IO thread by
     * fetchBalance and read on the main thread. It stays 0 until the first fetch succeeds, so any
     * nonzero total shows in the error colour until then.
     */
    var balance: Int = 0

    var countDownTimer: CountDownTimer? = null

    /**
     * The meaning of digit and panna depends on session. For Open, digit is the open digit and
     * panna the close panna. For Close, panna is the open panna and digit the close digit.
     * submitBids maps the fields back by session.
     */
    data class HalfSangamBid(val session: String, val digit: String, val panna: String, val points: Int)

    // Adapter for bids display
    lateinit var bidsAdapter: BidsAdapter

    /**
     * BidsAdapter is given this same list instance, so any change to it must be followed by
     * notifyDataSetChanged and updateTotals to keep the rows and totals in step.
     */
    @JvmField
    val bids = ArrayList<HalfSangamBid>()

    companion object {
        // Used as the fallback when the game_id extra is absent.
        const val DEFAULT_INDEX = 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_half_sangam)

        val gameId = intent.getIntExtra("game_id", DEFAULT_INDEX)
        gameType = intent.getStringExtra("game_type") ?: "Half Sangam"
        gameName = intent.getStringExtra("game_name") ?: "Market"
        openTime = intent.getStringExtra("open_time") ?: ""
        closeTime = intent.getStringExtra("close_time") ?: ""
        val closeSessionOnly = intent.getBooleanExtra("close_session_only", false)
        val isStarline = intent.getBooleanExtra("is_starline", false)

        // Open is already the initial value; this keeps starline games on the Open side.
        if (isStarline) selectedSession = "Open"

        // initViews must run before setupListeners and selectSession, because both touch lateinit
        // views and would throw if they were unbound.
        initViews()
        setupListeners()

        // isSessionOpen also returns false when open_time is missing or fails to parse, so such a
        // launch closes the screen at once.
        if (!isSessionOpen("Open")) {
            Toast.makeText(this, "Half Sangam betting is closed. Open session has ended.", Toast.LENGTH_LONG).show()
            finish()
        } else {
            // Always start with Open session selected
            selectSession("Open")
        }

        startCountdown()
        fetchBalance()
    }

    private fun initViews() {
        btnBack = findViewById(R.id.btnBack)
        tvGameName = findViewById(R.id.tvGameName)
        tvMarketName = findViewById(R.id.tvMarketName)
        tvTimer = findViewById(R.id.tvTimer)
        tvDate = findViewById(R.id.tvDate)
        btnOpenSession = findViewById(R.id.btnOpenSession)
        btnCloseSession = findViewById(R.id.btnCloseSession)
        cardOpenSession = findViewById(R.id.cardOpenSession)
        cardCloseSession = findViewById(R.id.cardCloseSession)

        // Open session
        etOpenDigit = findViewById(R.id.etOpenDigit)
        etClosePanna = findViewById(R.id.etClosePanna)
        etOpenPoints = findViewById(R.id.etOpenPoints)
        btnAddOpenBid = findViewById(R.id.btnAddOpenBid)

        // Close session
        etOpenPanna = findViewById(R.id.etOpenPanna)
        etCloseDigit = findViewById(R.id.etCloseDigit)
        etClosePoints = findViewById(R.id.etClosePoints)
        btnAddCloseBid = findViewById(R.id.btnAddCloseBid)

        // Bids display
        rvBids = findViewById(R.id.rvBids)
        tvEmptyBids = findViewById(R.id.tvEmptyBids)
        tvTotalBids = findViewById(R.id.tvTotalBids)
        tvTotalPoints = findViewById(R.id.tvTotalPoints)

        tvBalance = findViewById(R.id.tvBalance)
        btnSubmit = findViewById(R.id.btnSubmit)

        tvGameName.text = gameType
        tvMarketName.text = gameName

        // Formats today as day, short month name in the device locale, and four-digit year.
        val dateFormat = SimpleDateFormat("dd-MMM-yyyy", Locale.getDefault())
        tvDate.text = dateFormat.format(Date())

        // Setup info icons
        AmountFormatter.bindInfoButton(this, R.id.btnInfoOpenPoints, BidFieldInfo.POINTS)
        AmountFormatter.bindInfoButton(this, R.id.btnInfoOpenDigit, BidFieldInfo.DIGIT)
        AmountFormatter.bindInfoButton(this, R.id.btnInfoClosePanna, BidFieldInfo.PANA)
        AmountFormatter.bindInfoButton(this, R.id.btnInfoClosePoints, BidFieldInfo.POINTS)
        AmountFormatter.bindInfoButton(this, R.id.btnInfoOpenPanna, BidFieldInfo.PANA)
        AmountFormatter.bindInfoButton(this, R.id.btnInfoCloseDigit, BidFieldInfo.DIGIT)

        // Setup RecyclerView
        bidsAdapter = BidsAdapter(bids, HalfSangamBidRemover(this))
        rvBids.layoutManager = NonScrollingLinearLayoutManager(this)
        rvBids.adapter = bidsAdapter
    }

    private fun setupListeners() {
        btnBack.setOnClickListener { finish() }

        btnOpenSession.setOnClickListener { selectSession("Open") }
        btnCloseSession.setOnClickListener { selectSession("Close") }

        btnAddOpenBid.setOnClickListener { addOpenBid(null) }
        btnAddCloseBid.setOnClickListener { addCloseBid(null) }

        btnSubmit.setOnClickListener { submitBids() }
    }

    /**
     * Only swaps the button styling and the visible card. Both sessions count down to the open
     * time, so the restart here rebuilds the same countdown.
     */
    fun selectSession(session: String) {
        selectedSession = session
        if (session == "Open") {
            btnOpenSession.setBackgroundResource(R.drawable.session_btn_selected)
            btnOpenSession.setTextColor(ResourceCompat.selectedTextColor(resources))
            btnCloseSession.setBackgroundResource(R.drawable.session_btn_unselected)
            btnCloseSession.setTextColor(ResourceCompat.unselectedTextColor(resources))
            cardOpenSession.visibility = View.VISIBLE
            cardCloseSession.visibility = View.GONE
        } else {
            btnCloseSession.setBackgroundResource(R.drawable.session_btn_selected)
            btnCloseSession.setTextColor(ResourceCompat.selectedTextColor(resources))
            btnOpenSession.setBackgroundResource(R.drawable.session_btn_unselected)
            btnOpenSession.setTextColor(ResourceCompat.unselectedTextColor(resources))
            cardOpenSession.visibility = View.GONE
            cardCloseSession.visibility = View.VISIBLE
        }

        startCountdown()
    }

    /**
     * Checks run in this order, and the first failure shows a toast and returns with the inputs
     * left as typed. When the caller passes onAdded, it runs instead of the bid_added toast.
     */
    fun addOpenBid(onAdded: (() -> Unit)?) {
        val digit = etOpenDigit.text.toString()
        val closePanna = etClosePanna.text.toString()
        val pointsStr = etOpenPoints.text.toString()

        if (digit.isEmpty()) {
            Toast.makeText(this, "Please enter open digit", Toast.LENGTH_SHORT).show()
            return
        }
        // Accepts one character that parses to 0..9. For example, "7" passes, while "-" parses to
        // null and null is not in 0..9, so it is refused.
        if (digit.length != 1 || digit.toIntOrNull() !in 0..9) {
            Toast.makeText(this, "Digit must be 0-9", Toast.LENGTH_SHORT).show()
            return
        }
        if (closePanna.isEmpty()) {
            Toast.makeText(this, "Please enter close panna", Toast.LENGTH_SHORT).show()
            return
        }
        // The panna is accepted on length alone: "128" passes and "12" is refused.
        if (closePanna.length != 3) {
            Toast.makeText(this, "Panna must be 3 digits", Toast.LENGTH_SHORT).show()
            return
        }
        if (pointsStr.isEmpty()) {
            Toast.makeText(this, "Please enter points", Toast.LENGTH_SHORT).show()
            return
        }
        // Text that is not a number, or that overflows Int such as "99999999999", becomes 0 and is
        // refused by the check below, as is "0".
        val points = pointsStr.toIntOrNull() ?: 0
        if (points < 1) {
            Toast.makeText(this, "Please enter valid points", Toast.LENGTH_SHORT).show()
            return
        }
        // The time check comes after field validation, so a late user first sees any input errors.
        if (!isSessionOpen("Open")) {
            Toast.makeText(this, "Open session is closed", Toast.LENGTH_SHORT).show()
            return
        }

        // Add to bids list
        val bid = HalfSangamBid("Open", digit, closePanna, points)
        bids.add(bid)
        // Rebinds every row; the list is small and rows only hold text.
        bidsAdapter.notifyDataSetChanged()
        updateTotals()

        // Clear inputs
        etOpenDigit.text.clear()
        etClosePanna.text.clear()
        etOpenPoints.text.clear()

        if (onAdded != null) {
            onAdded()
        } else {
            Toast.makeText(this, getString(R.string.bid_added), Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Mirrors addOpenBid with the field order swapped: open panna first, then close digit, then
     * points.
     */
    fun addCloseBid(onAdded: (() -> Unit)?) {
        val openPanna = etOpenPanna.text.toString()
        val digit = etCloseDigit.text.toString()
        val pointsStr = etClosePoints.text.toString()

        if (openPanna.isEmpty()) {
            Toast.makeText(this, "Please enter open panna", Toast.LENGTH_SHORT).show()
            return
        }
        if (openPanna.length != 3) {
            Toast.makeText(this, "Panna must be 3 digits", Toast.LENGTH_SHORT).show()
            return
        }
        if (digit.isEmpty()) {
            Toast.makeText(this, "Please enter close digit", Toast.LENGTH_SHORT).show()
            return
        }
        if (digit.length != 1 || digit.toIntOrNull() !in 0..9) {
            Toast.makeText(this, "Digit must be 0-9", Toast.LENGTH_SHORT).show()
            return
        }
        if (pointsStr.isEmpty()) {
            Toast.makeText(this, "Please enter points", Toast.LENGTH_SHORT).show()
            return
        }
        val points = pointsStr.toIntOrNull() ?: 0
        if (points < 1) {
            Toast.makeText(this, "Please enter valid points", Toast.LENGTH_SHORT).show()
            return
        }
        // Close bids are also gated by the open time, not by closeTime.
        if (!isSessionOpen("Open")) {
            Toast.makeText(this, "Half Sangam betting is closed", Toast.LENGTH_SHORT).show()
            return
        }

        // Add to bids list
        val bid = HalfSangamBid("Close", digit, openPanna, points)
        bids.add(bid)
        bidsAdapter.notifyDataSetChanged()
        updateTotals()

        // Clear inputs
        etOpenPanna.text.clear()
        etCloseDigit.text.clear()
        etClosePoints.text.clear()

        if (onAdded != null) {
            onAdded()
        } else {
            Toast.makeText(this, getString(R.string.bid_added), Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Recomputes from the whole list on each call. For example, bids of 50 and 30 against a
     * balance of 60 give a total of 80, shown in the error colour.
     */
    fun updateTotals() {
        tvTotalBids.text = bids.size.toString()
        val totalPoints = bids.sumOf { it.points }
        tvTotalPoints.text = totalPoints.toString()
        tvTotalPoints.setTextColor(
            if (totalPoints > balance) ResourceCompat.errorColor(resources)
            else ResourceCompat.defaultColor(resources)
        )

        // Show/hide empty state
        if (bids.isEmpty()) {
            tvEmptyBids.visibility = View.VISIBLE
            rvBids.visibility = View.GONE
        } else {
            tvEmptyBids.visibility = View.GONE
            rvBids.visibility = View.VISIBLE
        }
    }

    /**
     * Guards run in order: empty list, then total against the last fetched balance, then a stored
     * mobile. A bid total equal to the balance is allowed.
     */
    fun submitBids() {
        if (bids.isEmpty()) {
            Toast.makeText(this, "Please add at least one bid", Toast.LENGTH_SHORT).show()
            return
        }

        val totalPoints = bids.sumOf { it.points }

        // Balance validation
        if (totalPoints > balance) {
            ToastHelper.showNoticeForMessage(this, "Insufficient balance! Need ₹$totalPoints but have ₹$balance")
            return
        }

        // Uses the same preferences file and key as fetchBalance.
        val prefs: SharedPreferences = getSharedPreferences("radhamatka_prefs", MODE_PRIVATE)
        val userMobile = prefs.getString("user_mobile", null)?.trim()

        if (userMobile.isNullOrEmpty()) {
            Toast.makeText(this, "Missing user mobile, please re-login", Toast.LENGTH_SHORT).show()
            return
        }

        // Blocks a second tap until the result comes back on the main thread, where the button is
        // re-enabled in both the success and the failure branch.
        btnSubmit.isEnabled = false
        btnSubmit.text = getString(R.string.bet_submitting)
        // The bids are copied here; the UI stays usable while submitting, and bids added or
        // deleted meanwhile neither change what is sent nor get cleared with it.
        val sentBids = bids.toList()

        CoroutineScope(Dispatchers.IO).launch {
            // This list is built on the IO thread from the copy taken at the tap; the live list's
            // size only sets its starting capacity.
            val submitBids = ArrayList<Map<String, Any>>(bids.size)
            for (bid in sentBids) {
                // For example, a Close bid with digit "4", panna "123" and 20 points becomes
                // game_type "6", amount 20.0, session "close", open_panna "123" and close_digit
                // "4".
                val base = mutableMapOf<String, Any>(
                    "game_type" to "6",
                    "amount" to bid.points.toDouble(),
                    "session" to bid.session.lowercase()
                )
                if (bid.session == "Open") {
                    base["open_digit"] = bid.digit
                    base["close_panna"] = bid.panna
                } else {
                    base["open_panna"] = bid.panna
                    base["close_digit"] = bid.digit
                }
                submitBids.add(base)
            }

            // Runs on the IO thread. Only success, count and message of the result are read below.
            val result = BidSubmitter.placeBids(userMobile, gameName, submitBids)

            withContext(Dispatchers.Main) {
                btnSubmit.isEnabled = true
                btnSubmit.text = getString(R.string.bet_submit_bids)

                if (result.success) {
                    Toast.makeText(this@HalfSangamActivity, "All ${result.count} bids placed successfully!", Toast.LENGTH_LONG).show()
                    // Sent bids are removed only on success; after a failure the bids stay so the
                    // user can retry.
                    bids.removeAll { bid -> sentBids.any { it === bid } }
                    bidsAdapter.notifyDataSetChanged()
                    updateTotals()
                    // Refreshes the balance so later totals compare against the debited amount.
                    fetchBalance()
                } else {
                    Toast.makeText(this@HalfSangamActivity, result.message ?: "Failed to place bids. Please try again.", Toast.LENGTH_LONG).show()
                }
            }
        }
    }

    /**
     * Returns silently when no mobile is stored. A non-successful response, or a body with success
     * false, leaves balance and its label unchanged without any message.
     */
    fun fetchBalance() {
        val prefs: SharedPreferences = getSharedPreferences("radhamatka_prefs", MODE_PRIVATE)
        val userMobile = prefs.getString("user_mobile", null)?.trim() ?: return

        CoroutineScope(Dispatchers.IO).launch {
            try {
                val response = ApiClientHolder2.getRepository().getWalletBalance(
                    mapOf("mobile" to userMobile)
                )

                if (response.isSuccessful) {
                    val body = response.body()
                    if (body != null && body.success) {
                        val amountStr = body.data?.balance ?: ""
                        // Grouping commas are stripped before parsing, and the fractional part is
                        // dropped. For example, "1,250.75" becomes 1250.75 and then 1250. A
                        // missing or non-numeric balance becomes 0.
                        val amountNum = amountStr.replace(",", "").toDoubleOrNull() ?: 0.0
                        balance = amountNum.toInt()
                        withContext(Dispatchers.Main) {
                            tvBalance.text = "₹$balance"
                        }
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
                // The balance stays as it was, so the user is told why bids may be refused.
                withContext(Dispatchers.Main) {
                    Toast.makeText(this@HalfSangamActivity, R.string.toast_network_error, Toast.LENGTH_SHORT).show()
                }
            }
        }
    }

    /**
     * Cancels any earlier timer first, so at most one timer runs however often selectSession calls
     * this.
     */
    fun startCountdown() {
        countDownTimer?.cancel()

        try {
            val formatter = ShortTimeFormatters.forLocale(Locale.ENGLISH)
            val now = LocalTime.now()

            // The countdown always runs to the open time
            val targetTime = LocalTime.parse(openTime.uppercase(Locale.ROOT), formatter)

            val duration = Duration.between(now, targetTime)

            // Compares times of day only, so once the open time has passed today the duration is
            // negative and no timer starts.
            if (duration.isNegative) {
                tvTimer.text = "00:00:00"
                return
            }

            val millisUntilFinished = duration.toMillis()

            countDownTimer = object : CountDownTimer(millisUntilFinished, 1000) {

                override fun onTick(millisUntilFinished: Long) {
                    // For example, 3,723,000 ms gives 1 hour, 2 minutes and 3 seconds, shown as
                    // "01:02:03".
                    val hours = millisUntilFinished / (1000 * 60 * 60)
                    val minutes = (millisUntilFinished % (1000 * 60 * 60)) / (1000 * 60)
                    val seconds = (millisUntilFinished % (1000 * 60)) / 1000
                    tvTimer.text = String.format("%02d:%02d:%02d", hours, minutes, seconds)
                }

                // Reaching the open time closes the screen, matching the check in onCreate.
                override fun onFinish() {
                    tvTimer.text = "00:00:00"
                    Toast.makeText(this@HalfSangamActivity, "Half Sangam betting is closed. Open session has ended.", Toast.LENGTH_LONG).show()
                    finish()
                }
            }.start()

        } catch (e: Exception) {
            e.printStackTrace()
            tvTimer.text = "00:00:00"
        }
    }

    /**
     * Returns true only while the current time is strictly before the target, so the exact target
     * minute counts as closed. A parse failure also returns false, which treats bad times as
     * closed.
     */
    fun isSessionOpen(session: String): Boolean {
        try {
            val formatter = ShortTimeFormatters.forLocale(Locale.ENGLISH)
            val now = LocalTime.now()
            val targetTime = if (session == "Open") {
                LocalTime.parse(openTime.uppercase(Locale.ROOT), formatter)
            } else {
                LocalTime.parse(closeTime.uppercase(Locale.ROOT), formatter)
            }
            return now.isBefore(targetTime)
        } catch (e: Exception) {
            e.printStackTrace()
            return false
        }
    }

    /**
     * Cancelling stops a pending onFinish from toasting and calling finish on a destroyed
     * activity.
     */
    override fun onDestroy() {
        super.onDestroy()
        countDownTimer?.cancel()
    }

    // Adapter for bids RecyclerView
    inner class BidsAdapter(
        private val bids: List<HalfSangamBid>,
        private val onDelete: (Int) -> Unit
    ) : RecyclerView.Adapter<BidsAdapter.BidViewHolder>() {

        inner class BidViewHolder(view: View) : RecyclerView.ViewHolder(view) {
            val sessionText: TextView = view.findViewById(R.id.tvSession)
            val digitText: TextView = view.findViewById(R.id.tvDigit)
            val pannaText: TextView = view.findViewById(R.id.tvPanna)
            val pointsText: TextView = view.findViewById(R.id.tvPoints)
            val deleteButton: ImageView = view.findViewById(R.id.ivDelete)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BidViewHolder {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_half_sangam_bid, parent, false)
            return BidViewHolder(view)
        }

        /**
         * The session label is resolved through sessionLabel with the row's context rather than
         * showing the raw "Open" or "Close".
         */
        override fun onBindViewHolder(holder: BidViewHolder, position: Int) {
            val bid = bids[position]
            holder.sessionText.text = sessionLabel(holder.itemView.context, bid.session)
            holder.digitText.text = bid.digit
            holder.pannaText.text = bid.panna
            holder.pointsText.text = bid.points.toString()

            // Reads the position at click time instead of capturing it at bind, so the index stays
            // right after earlier rows are removed. During a removal animation it can be
            // RecyclerView.NO_POSITION.
            holder.deleteButton.setOnClickListener {
                onDelete(holder.bindingAdapterPosition)
            }
        }

        /**
         * Reads the list's current size, so the row count follows the activity's bids list.
         */
        override fun getItemCount(): Int = bids.size
    }
}
