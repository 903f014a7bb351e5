/*
 * Shows a passbook screen: when it is created, it puts a date navigation row above the transaction
 * list and then requests the wallet balance for the stored mobile number. The row's arrows and its
 * date picker each change the shared calendar field and then call updateDateLabel, which rewrites
 * the label and fetches again. fetchBalance makes the network call on the IO dispatcher and
 * updates the balance and refresh indicator on the main thread. It then passes the selected date
 * and the parsed passbook balance to fetchFundHistory. PassbookAdapter binds PassbookRow records
 * to list items.
 */
package com.melvonor.ui

import android.app.DatePickerDialog
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.melvonor.R
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.ApiClientHolder2
import unnamed.BasePageActivity
import unnamed.PrefManager
import unnamed.fetchFundHistory

class PassbookActivity : BasePageActivity() {

    private val navItemId = R.id.nav_passbook
    private val bottomItemId = R.id.bottom_passbook
    private lateinit var prefManager: PrefManager
    /**
     * Keeps the navigation row from being inserted twice; it becomes true only once the row is
     * actually added, so a list with no ViewGroup parent leaves it false and the screen has no
     * row.
     */
    private var controlsAdded = false
    /**
     * The selected day, shared by the navigation row, the label and fetchBalance; it starts at the
     * current moment.
     */
    @JvmField val calendar = Calendar.getInstance()
    /**
     * Uses Locale.ENGLISH so the date string given to fetchFundHistory, and the one compared in
     * updateDateLabel, stays in yyyy-MM-dd form whatever the device locale.
     */
    private val isoDateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH)
    /**
     * Uses the device locale, so month names follow the user's language.
     */
    private val displayDateFormat = SimpleDateFormat("dd MMM yyyy", Locale.getDefault())
    /**
     * Assigned only inside the row-building branch of onCreate; updateDateLabel is reached only
     * from that row's listeners.
     */
    private lateinit var tvDateLabel: TextView
    override fun getSelectedMenuId(): Int = navItemId

    override fun getDefaultItemId(): Int = bottomItemId

    override fun getTitleRes(): Int = R.string.nav_passbook
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        prefManager = PrefManager(this)
        if (!controlsAdded) {
            // A parent that is not a ViewGroup gives null here and skips the row instead of
            // throwing.
            val parent = rvTransactions.parent as? ViewGroup
            if (parent != null) {
                // Date navigation row inserted directly above the list
                val index = parent.indexOfChild(rvTransactions)
                // Turns dp padding into pixels; at density 2.0, 16 dp becomes 32 px.
                val dp = resources.displayMetrics.density
                val navRow = LinearLayout(this).apply {
                    orientation = LinearLayout.HORIZONTAL
                    gravity = Gravity.CENTER_VERTICAL
                    setPadding((16 * dp).toInt(), (10 * dp).toInt(), (16 * dp).toInt(), (6 * dp).toInt())
                }
                val btnPrev = TextView(this).apply {
                    text = "◀"
                    textSize = 18f
                    setPadding((12 * dp).toInt(), (8 * dp).toInt(), (12 * dp).toInt(), (8 * dp).toInt())
                    setTextColor(0xFF1A1F6B.toInt())
                    setOnClickListener {
                        // Calendar.add rolls across month and year boundaries, so 1 Mar goes to 28
                        // or 29 Feb.
                        calendar.add(Calendar.DAY_OF_MONTH, -1)
                        updateDateLabel()
                    }
                }
                navRow.addView(btnPrev)
                tvDateLabel = TextView(this).apply {
                    // The calendar was just created from the current time, so the first label is
                    // always today.
                    text = "Today, ${displayDateFormat.format(calendar.time)}"
                    textSize = 15f
                    setTextColor(0xFF1F2937.toInt())
                    setTypeface(null, android.graphics.Typeface.BOLD)
                    gravity = Gravity.CENTER
                    // Zero width with weight 1 makes the label fill the space between the two
                    // arrows.
                    layoutParams = LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f)
                    setOnClickListener {
                        DatePickerDialog(
                            this@PassbookActivity,
                            { _, year, month, day ->
                                calendar.set(year, month, day)
                                updateDateLabel()
                            },
                            calendar.get(Calendar.YEAR),
                            calendar.get(Calendar.MONTH),
                            calendar.get(Calendar.DAY_OF_MONTH)
                        ).apply {
                            // Limits the picker to today or earlier.
                            datePicker.maxDate = System.currentTimeMillis()
                        }.show()
                    }
                }
                navRow.addView(tvDateLabel)
                val btnNext = TextView(this).apply {
                    text = "▶"
                    textSize = 18f
                    setPadding((12 * dp).toInt(), (8 * dp).toInt(), (12 * dp).toInt(), (8 * dp).toInt())
                    setTextColor(0xFF1A1F6B.toInt())
                    setOnClickListener {
                        // Rolls over month ends too, so 31 Jan becomes 1 Feb.
                        calendar.add(Calendar.DAY_OF_MONTH, 1)
                        updateDateLabel()
                    }
                }
                navRow.addView(btnNext)
                // Inserting at the list's old index pushes the list down one slot, so the row sits
                // directly above it.
                parent.addView(navRow, index)
                controlsAdded = true
            }
        }
        // Runs on every onCreate, including when the activity is recreated.
        fetchBalance()
    }

    override fun onSwipeRefresh() {
        fetchBalance()
    }

    /**
     * Compares the ISO strings so time of day is ignored; "Today, " is added only when the
     * selected day matches the current day, and every change triggers a fresh fetch.
     */
    fun updateDateLabel() {
        val today = Calendar.getInstance()
        val isToday = isoDateFormat.format(calendar.time) == isoDateFormat.format(today.time)
        val prefix = if (isToday) "Today, " else ""
        tvDateLabel.text = prefix + displayDateFormat.format(calendar.time)
        fetchBalance()
    }

    fun fetchBalance() {
        val mobile = prefManager.getMobile()
        // With no stored mobile it returns at once, and the refresh indicator is left as it is.
        if (mobile == null) return
        lifecycleScope.launch(Dispatchers.IO) {
            try {
                val response = ApiClientHolder2.getRepository().getWalletBalance(mapOf("mobile" to mobile))
                withContext(Dispatchers.Main) {
                    val responseData = response.body()
                    // The body is used only when the HTTP call succeeded, a body exists and its
                    // success flag is set; otherwise nothing is shown, but the spinner still
                    // stops.
                    if (response.isSuccessful && responseData != null && responseData.success) {
                        val balance = responseData.data
                        showBalance(balance?.balance)
                        // Removes grouping commas before parsing, so "1,234.50" gives 1234.5; a
                        // null or unparsable value becomes 0.0.
                        val balanceRaw = balance?.passbookBalance?.replace(",", "")?.toDoubleOrNull() ?: 0.0
                        // The calendar is read when the response arrives, so a date changed during
                        // the call is the one sent.
                        val dateStr = isoDateFormat.format(calendar.time)
                        // fetchFundHistory runs off the main thread, and the spinner stops without
                        // waiting for it.
                        lifecycleScope.launch(Dispatchers.IO) {
                            fetchFundHistory(mobile, dateStr, balanceRaw)
                        }
                    }
                    swipeRefresh.isRefreshing = false
                }
            } catch (e: Exception) {
                // Any failure only stops the refresh indicator; no message is shown.
                withContext(Dispatchers.Main) { swipeRefresh.isRefreshing = false }
            }
        }
    }

    /**
     * One ledger entry; prevBalance and currBalance are shown on either side of the amount.
     */
    data class PassbookRow(
        val title: String,
        val amount: Double,
        val isCredit: Boolean,
        val type: String,
        val date: String,
        val time: String,
        val prevBalance: Double,
        val currBalance: Double,
        val status: String
    )

    inner class PassbookAdapter(
        private val rows: ArrayList<PassbookRow>
    ) : androidx.recyclerview.widget.RecyclerView.Adapter<PassbookAdapter.PassbookEntryViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PassbookEntryViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_passbook_entry, parent, false)
            return PassbookEntryViewHolder(view)
        }

        /**
         * Status is matched to "success" without regard to case. Any other status is added to the
         * title, as in "Deposit (Pending)". Such rows also get a grey dash instead of the amount
         * and a grey "!" icon.
         */
        override fun onBindViewHolder(holder: PassbookEntryViewHolder, position: Int) {
            val item = rows[position]
            val statusLower = item.status.lowercase(Locale.ROOT)
            val isSuccess = statusLower == "success"
            holder.titleView.text = if (isSuccess) item.title else "${item.title} (${item.status})"
            holder.timeView.text = "${item.date} • ${item.time}"
            // A blank type falls back to a label based on direction.
            holder.typeView.text = item.type.ifBlank { if (item.isCredit) "Money In" else "Money Out" }
            holder.prevBalanceView.text = "₹${formatAmount(item.prevBalance)}"
            holder.currentBalanceView.text = "₹${formatAmount(item.currBalance)}"

            val iconBg: Int
            if (isSuccess) {
                holder.amountView.text = "${if (item.isCredit) "+₹" else "-₹"}${formatAmount(item.amount)}"
                holder.amountView.setTextColor(if (item.isCredit) 0xFF16A34A.toInt() else 0xFFDC2626.toInt())
                holder.directionIcon.text = if (item.isCredit) "↑" else "↓"
                holder.directionIcon.setTextColor(if (item.isCredit) 0xFF16A34A.toInt() else 0xFFDC2626.toInt())
                iconBg = if (item.isCredit) R.drawable.bg_passbook_icon_credit else R.drawable.bg_passbook_icon_debit
            } else {
                holder.amountView.text = "—"
                holder.amountView.setTextColor(0xFF9CA3AF.toInt())
                holder.directionIcon.text = "!"
                holder.directionIcon.setTextColor(0xFF9CA3AF.toInt())
                iconBg = R.drawable.bg_history_info_chip
            }
            holder.iconContainer.setBackgroundResource(iconBg)
        }

        override fun getItemCount(): Int = rows.size

        inner class PassbookEntryViewHolder(view: View) : androidx.recyclerview.widget.RecyclerView.ViewHolder(view) {
            val iconContainer: View = itemView.findViewById(R.id.iconContainer)
            val directionIcon: TextView = itemView.findViewById(R.id.tvDirectionIcon)
            val titleView: TextView = itemView.findViewById(R.id.tvTitle)
            val timeView: TextView = itemView.findViewById(R.id.tvTime)
            val typeView: TextView = itemView.findViewById(R.id.tvType)
            val prevBalanceView: TextView = itemView.findViewById(R.id.tvPrevBalance)
            val amountView: TextView = itemView.findViewById(R.id.tvTxnAmount)
            val currentBalanceView: TextView = itemView.findViewById(R.id.tvCurrentBalance)
        }
    }

    companion object {
        /**
         * Two decimals with no grouping, using the default locale; 1234.5 gives "1234.50".
         */
        private fun formatAmount(value: Double): String = String.format("%.2f", value)
        /**
         * Needs a "Game " prefix, matched without regard to case, and returns the text before " ("
         * or before the first space. "Game Alpha (Open)" gives "Alpha", and "Game Alpha" gives
         * "Alpha". "Game  (x)" has " (" at index 0, so it falls through to the last branch and
         * gives "(x)". A remainder that is all blank gives null.
         */
        fun extractGameName(title: String?): String? {
            if (title.isNullOrBlank()) return null
            if (!title.startsWith("Game ", true)) return null
            val remainder = title.substring("Game ".length)
            val idx = remainder.indexOf(" (")
            if (idx > 0) return remainder.substring(0, idx).trim()
            val idxSpace = remainder.indexOf(" ")
            return if (idxSpace > 0) remainder.substring(0, idxSpace).trim() else remainder.trim().takeIf { it.isNotBlank() }
        }
    }
}
