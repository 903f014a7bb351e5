/*
 * Runs a screen for building and submitting Full Sangam bids, each an open panna, a close panna
 * and a points amount, for one market whose name and open time arrive in the intent. The screen
 * works only before the open time: isOpenSession is checked on launch and again on each add, and
 * startTimer counts down to the same time. Bids pile up in the shared bids list, which the adapter
 * shows directly. updateSummary must run after every change to redraw the count, the total and the
 * empty state. fetchBalance loads the wallet balance in the background, and submitBids checks that
 * balance, sends a copy of the list and removes the sent bids only on success.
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
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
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
import unnamed.ActionClickListener
import unnamed.AmountFormatter
import unnamed.ApiClientHolder2
import unnamed.BaseActivity
import unnamed.BidFieldInfo
import unnamed.ResourceCompat
import unnamed.SessionCountDownTimer
import unnamed.ShortTimeFormatters
import unnamed.ToastHelper

class FullSangamActivity : BaseActivity() {
    private lateinit var backButton: ImageView
    private lateinit var gameNameView: TextView
    private lateinit var marketNameView: TextView
    lateinit var timerView: TextView
    private lateinit var dateView: TextView
    lateinit var openPannaInput: EditText
    lateinit var closePannaInput: EditText
    lateinit var pointsInput: EditText
    private lateinit var addButton: Button
    private lateinit var bidsRecycler: RecyclerView
    private lateinit var emptyBidsView: TextView
    private lateinit var totalBidsView: TextView
    private lateinit var totalPointsView: TextView
    private lateinit var balanceView: TextView
    private lateinit var submitButton: Button

    lateinit var bidsAdapter: BidsAdapter

    private var gameName: String = ""
    private var gameType: String = ""
    private var openTime: String = ""

    /**
     * The same list instance is handed to BidsAdapter, so any add or remove here shows up once the
     * adapter is notified.
     */
    @JvmField
    val bids = mutableListOf<FullSangamBid>()
    /**
     * Stays 0 until fetchBalance succeeds, so until then any bid total reads as over balance.
     */
    private var balance = 0

    /**
     * Kept so startTimer and onDestroy can cancel a running countdown before it is replaced or the
     * screen goes away.
     */
    private var countDownTimer: CountDownTimer? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_full_sangam)

        // Get intent data
        val gameId = intent.getIntExtra("game_id", 0)
        gameType = intent.getStringExtra("game_type") ?: "Full Sangam"
        gameName = intent.getStringExtra("game_name") ?: "Market"
        // An empty open time cannot be parsed, so isOpenSession returns false and the screen
        // closes right after launch.
        openTime = intent.getStringExtra("open_time") ?: ""
        val closeTime = intent.getStringExtra("close_time") ?: ""

        // Init views
        backButton = findViewById(R.id.btnBack)
        gameNameView = findViewById(R.id.tvGameName)
        marketNameView = findViewById(R.id.tvMarketName)
        timerView = findViewById(R.id.tvTimer)
        dateView = findViewById(R.id.tvDate)
        openPannaInput = findViewById(R.id.etOpenPanna)
        closePannaInput = findViewById(R.id.etClosePanna)
        pointsInput = findViewById(R.id.etPoints)
        addButton = findViewById(R.id.btnAdd)
        bidsRecycler = findViewById(R.id.rvBids)
        emptyBidsView = findViewById(R.id.tvEmptyBids)
        totalBidsView = findViewById(R.id.tvTotalBids)
        totalPointsView = findViewById(R.id.tvTotalPoints)
        balanceView = findViewById(R.id.tvBalance)
        submitButton = findViewById(R.id.btnSubmit)

        // Set game info
        gameNameView.text = gameType
        marketNameView.text = gameName

        // Current date
        val sdf = SimpleDateFormat("dd-MMM-yyyy", Locale.getDefault())
        dateView.text = sdf.format(Date())

        // Info buttons
        AmountFormatter.bindInfoButton(this, R.id.btnInfoPoints, BidFieldInfo.POINTS)
        AmountFormatter.bindInfoButton(this, R.id.btnInfoOpenPanna, BidFieldInfo.PANA)
        AmountFormatter.bindInfoButton(this, R.id.btnInfoClosePanna, BidFieldInfo.PANA)

        // Back button
        backButton.setOnClickListener(ActionClickListener(this, 4))

        // Setup RecyclerView
        bidsAdapter = BidsAdapter(bids) { position ->
            // A second tap before the list is laid out again has no position left to delete.
            if (position == RecyclerView.NO_POSITION) return@BidsAdapter
            // The adapter shares this list, so removing here is enough; the full-list notify then
            // rebinds the rows so each delete button reads its current position.
            bids.removeAt(position)
            bidsAdapter.notifyDataSetChanged()
            updateSummary()
        }
        bidsRecycler.layoutManager = NonScrollingLinearLayoutManager(this)
        bidsRecycler.adapter = bidsAdapter

        // Add button
        addButton.setOnClickListener { addBid() }

        // Submit button
        submitButton.setOnClickListener { submitBids() }

        // Check open/close status
        if (!isOpenSession()) {
            // A parse failure also lands here, because isOpenSession treats any exception as
            // closed.
            Toast.makeText(this, "Full Sangam requires Open session. Market is closed for Full Sangam.", Toast.LENGTH_LONG).show()
            finish()
        }

        // Start timer
        startTimer()

        // Fetch wallet balance
        fetchBalance()
    }

    private fun isOpenSession(): Boolean {
        // Full Sangam is available only when open session is active
        return try {
            // Returns true only while the current time is strictly before the open time. The time
            // is uppercased with Locale.ROOT so the case change does not depend on the device
            // language.
            val formatter = ShortTimeFormatters.forLocale(Locale.ENGLISH)
            val now = LocalTime.now()
            val open = LocalTime.parse(openTime.uppercase(Locale.ROOT), formatter)
            // Example: with an open time of 11:30, this is true at 10:00 and false at 11:30 or
            // 12:00. The comparison is within one day, so nothing wraps past midnight.
            now.isBefore(open)
        } catch (e: Exception) {
            e.printStackTrace()
            // Any parse error blocks bidding instead of allowing it.
            false
        }
    }

    private fun startTimer() {
        // Cancelling first means calling this again never leaves two countdowns running.
        countDownTimer?.cancel()

        try {
            val formatter = ShortTimeFormatters.forLocale(Locale.ENGLISH)
            val currentTime = LocalTime.now()
            val target = LocalTime.parse(openTime.uppercase(Locale.ROOT), formatter)
            // Example: at 10:00:00 with a target of 11:30, the duration is 90 minutes, which
            // becomes 5,400,000 ms below.
            val duration = Duration.between(currentTime, target)

            // The target has already passed today, so the timer shows zero in the error colour and
            // no countdown starts.
            if (duration.isNegative) {
                timerView.text = "00:00:00"
                timerView.setTextColor(ContextCompat.getColor(this, R.color.error))
                return
            }

            val durationMillis = duration.toMillis()
            // SessionCountDownTimer receives the remaining milliseconds and this activity.
            countDownTimer = SessionCountDownTimer(durationMillis, this)
            countDownTimer?.start()
        } catch (e: Exception) {
            e.printStackTrace()
            // Unlike the expired case above, the colour is left unchanged here.
            timerView.text = "00:00:00"
        }
    }

    /**
     * Add a Full Sangam bid from the form inputs.
     *
     * @param onBidAdded Callback invoked after the bid is successfully added.
     */
    private fun addBid(onBidAdded: (() -> Unit)? = null) {
        val openPanna = openPannaInput.text.toString()
        val closePanna = closePannaInput.text.toString()
        val pointsStr = pointsInput.text.toString()

        // The checks run in order and the first that fails gives the message. The session check
        // comes last, so input errors are reported even after the open time.
        val error = when {
            openPanna.isEmpty() -> "Please enter open panna"
            openPanna.length != 3 -> "Open panna must be 3 digits"
            closePanna.isEmpty() -> "Please enter close panna"
            closePanna.length != 3 -> "Close panna must be 3 digits"
            pointsStr.isEmpty() -> "Please enter points"
            else -> {
                // Non-numeric text, and values too large for an Int, give null. Together with the
                // check below, "0", "-5" and "abc" all get the same message.
                val points = pointsStr.toIntOrNull()
                // The session is checked again here because the form can stay open past the open
                // time after the launch check.
                if (points == null || points < 1) {
                    "Please enter valid points"
                } else if (!isOpenSession()) {
                    "Open session is closed. Cannot place Full Sangam bid."
                } else {
                    val bid = FullSangamBid(
                        points = points,
                        openPanna = openPanna,
                        closePanna = closePanna
                    )

                    // Duplicates are allowed; two identical bids are kept as separate rows.
                    bids.add(bid)
                    bidsAdapter.notifyDataSetChanged()
                    updateSummary()

                    // Clear inputs, then fire callback (or toast as fallback)
                    openPannaInput.text.clear()
                    closePannaInput.text.clear()
                    pointsInput.text.clear()

                    if (onBidAdded != null) {
                        onBidAdded()
                    } else {
                        Toast.makeText(this, getString(R.string.bid_added), Toast.LENGTH_SHORT).show()
                    }
                    // Returning here skips the error toast; every other branch of the when gives
                    // the message shown below.
                    return
                }
            }
        }

        Toast.makeText(this, error, Toast.LENGTH_SHORT).show()
    }

    fun updateSummary() {
        totalBidsView.text = bids.size.toString()

        // The colour compares against the last fetched balance. With a balance of 100 and bids of
        // 60 and 50, the total of 110 turns red.
        val totalPoints = bids.sumOf { it.points }
        totalPointsView.text = "₹$totalPoints"
        totalPointsView.setTextColor(
            if (totalPoints > balance) ResourceCompat.errorColor(resources)
            else ResourceCompat.defaultColor(resources)
        )

        // The empty message and the list swap visibility so only one of them shows.
        if (bids.isEmpty()) {
            emptyBidsView.visibility = View.VISIBLE
            bidsRecycler.visibility = View.GONE
        } else {
            emptyBidsView.visibility = View.GONE
            bidsRecycler.visibility = View.VISIBLE
        }
    }

    private fun fetchBalance() {
        val prefs = getSharedPreferences("radhamatka_prefs", MODE_PRIVATE)
        // A null mobile skips the fetch entirely and leaves the balance as it is. A blank value is
        // not filtered here.
        val mobile = prefs.getString("user_mobile", null)?.trim()

        if (mobile != null) {
            lifecycleScope.launch(Dispatchers.IO) {
                try {
                    val response = ApiClientHolder2.getRepository().getWalletBalance(
                        mapOf("mobile" to mobile)
                    )
                    // An unsuccessful or unsuccessful-flagged response leaves the balance
                    // unchanged without any message.
                    if (response.isSuccessful && response.body()?.success == true) {
                        val userData = response.body()?.data
                        // Example: "1,250.75" loses its comma, parses to 1250.75 and truncates to
                        // 1250. Text that cannot be parsed sets the balance to 0.
                        balance = userData?.balance?.replace(",", "")?.toDoubleOrNull()?.toInt() ?: 0
                        withContext(Dispatchers.Main) {
                            balanceView.text = "₹$balance"
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    // The balance stays as it was, so the user is told why bids may be refused.
                    withContext(Dispatchers.Main) {
                        Toast.makeText(this@FullSangamActivity, R.string.toast_network_error, Toast.LENGTH_SHORT).show()
                    }
                }
            }
        }
    }

    private fun submitBids() {
        // The checks run in order: an empty list, then a total over the balance, then a missing
        // mobile. Each stops the submit with its own message.
        if (bids.isEmpty()) {
            Toast.makeText(this, "Please add at least one bid", Toast.LENGTH_SHORT).show()
            return
        }

        val totalPoints = bids.sumOf { it.points }
        // This reuses the client-side balance, which is 0 until fetchBalance succeeds.
        if (totalPoints > balance) {
            ToastHelper.showNoticeForMessage(this, "Insufficient balance! Need ₹$totalPoints but have ₹$balance")
            return
        }

        val prefs = getSharedPreferences("radhamatka_prefs", MODE_PRIVATE)
        val mobile = prefs.getString("user_mobile", null)?.trim()
        if (mobile.isNullOrEmpty()) {
            Toast.makeText(this, "Missing user mobile, please re-login", Toast.LENGTH_SHORT).show()
            return
        }

        // Disabling the button stops a second submit of the same bids while this request runs. It
        // is enabled again on the main thread whatever the result.
        submitButton.isEnabled = false
        submitButton.text = getString(R.string.bet_submitting)
        // The bids are copied here, so bids added or deleted while the request runs neither change
        // what is sent nor get cleared with it.
        val sentBids = bids.toList()

        CoroutineScope(Dispatchers.IO).launch {
            // Every bid is sent with the same game_type and session values; only the amount, as a
            // Double, and the two pannas vary.
            val allBids = sentBids.map {
                mapOf(
                    "game_type" to "7",
                    "amount" to it.points.toDouble(),
                    "session" to "open",
                    "open_panna" to it.openPanna,
                    "close_panna" to it.closePanna
                )
            }

            // This call runs on the IO dispatcher; only the UI updates below switch back to Main.
            val result = BidSubmitter.placeBids(mobile, gameName, allBids)

            withContext(Dispatchers.Main) {
                submitButton.isEnabled = true
                submitButton.text = getString(R.string.bet_submit_bids)

                if (result.success) {
                    Toast.makeText(
                        this@FullSangamActivity,
                        "All ${result.count} bids placed successfully!",
                        Toast.LENGTH_LONG
                    ).show()

                    // Sent bids are removed only on success, so after a failure the same bids stay
                    // ready to resubmit; the balance is fetched again to reflect the deduction.
                    bids.removeAll { bid -> sentBids.any { it === bid } }
                    // Removal is by identity because FullSangamBid equality is by value. An equal
                    // bid added during the request would otherwise be removed too without ever
                    // being sent.
                    bidsAdapter.notifyDataSetChanged()
                    updateSummary()
                    fetchBalance()
                } else {
                    val msg = result.message
                    // A null server message falls back to a generic retry prompt.
                    val displayMsg = msg ?: "Failed to place bids. Please try again."
                    Toast.makeText(this@FullSangamActivity, displayMsg, Toast.LENGTH_LONG).show()
                }
            }
        }
    }

    /** Asks before dropping what is typed; onDiscard runs when the user agrees. */
    fun showDiscardDialog(onDiscard: () -> Unit) {
        // The negative button has no listener, so choosing it only closes the dialog.
        AlertDialog.Builder(this)
            .setMessage(R.string.bids8_discard_message)
            .setPositiveButton(R.string.bids8_discard) { _, _ -> onDiscard() }
            .setNegativeButton(R.string.bids8_keep_editing, null)
            .show()
    }

    fun closeScreen() {
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling here stops the countdown from running after the screen is gone.
        countDownTimer?.cancel()
    }

    /**
     * Being a data class, two bids with the same pannas and points are equal, which is why
     * submitBids matches sent bids by reference.
     */
    data class FullSangamBid(
        val openPanna: String,
        val closePanna: String,
        val points: Int
    )

    /**
     * Reads the list passed in without copying it, so it always reflects the activity's current
     * bids after a notify.
     */
    inner class BidsAdapter(
        private val bids: List<FullSangamBid>,
        private val onBidDeleted: (Int) -> Unit
    ) : RecyclerView.Adapter<BidsAdapter.BidViewHolder>() {

        inner class BidViewHolder(view: View) : RecyclerView.ViewHolder(view) {
            val openPannaView: TextView = view.findViewById(R.id.tvOpenPanna)
            val closePannaView: TextView = view.findViewById(R.id.tvClosePanna)
            val pointsView: TextView = view.findViewById(R.id.tvPoints)
            val deleteButton: ImageView = view.findViewById(R.id.ivDelete)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BidViewHolder {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_full_sangam_bid, parent, false)
            return BidViewHolder(view)
        }

        override fun onBindViewHolder(holder: BidViewHolder, position: Int) {
            // position comes from this bind, but the delete click below reads the holder's
            // position again at tap time, because earlier deletes shift rows.
            val bid = bids[position]
            holder.openPannaView.text = bid.openPanna
            holder.closePannaView.text = bid.closePanna
            holder.pointsView.text = bid.points.toString()

            // adapterPosition can be NO_POSITION during a relayout; the callback in onCreate
            // ignores that value.
            holder.deleteButton.setOnClickListener { onBidDeleted(holder.adapterPosition) }
        }

        /**
         * The count tracks the shared list directly, so it is correct as soon as the list changes.
         */
        override fun getItemCount() = bids.size
    }
}
