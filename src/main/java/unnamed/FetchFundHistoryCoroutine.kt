/*
 * Loads the wallet transaction log for a mobile number and date, turns each entry into a passbook
 * row, and shows the rows in the activity's list, or shows the empty-state panel instead. The work
 * runs in the activity's lifecycle scope, and the views are updated on the main thread. Balances
 * are rebuilt backwards from currentBalance, so the first entry is treated as the most recent. An
 * unsuccessful response or any exception leaves the screen as it was.
 */
package unnamed

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.melvonor.R
import com.melvonor.ui.PassbookActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.math.abs

/**
 * Fetches fund history (transaction log) and displays it in the passbook.
 *
 * [currentBalance] is treated as the balance after all transactions;
 * running/closing balances are computed backwards from it.
 */
fun PassbookActivity.fetchFundHistory(
    mobile: String,
    date: String,
    currentBalance: Double    // treated as AFTER all transactions
) {
    lifecycleScope.launch {
        try {
            // ── Fetch fund history ────────────────────────────────────
            val response = ApiClientHolder2.getRepository().getWalletHistory(
                mapOf("mobile" to mobile, "date" to date)
            )
            withContext(Dispatchers.Main) {
                // A failed HTTP status returns here without touching any view, so earlier content
                // stays visible.
                if (!response.isSuccessful) return@withContext
                // A null body, data or transaction list becomes an empty list, which leads to the
                // empty state.
                val entries = response.body()?.data?.transactions.orEmpty()

                // ── Empty state ───────────────────────────────────────
                if (entries.isEmpty()) {
                    val emptyTitle = getString(R.string.empty_state_title_default)
                    val emptySubtitle = getString(R.string.empty_state_passbook_subtitle)
                    // The lookups are nullable, so the container is still shown when the layout
                    // lacks any of these views.
                    emptyTransactionsContainer.findViewById<TextView?>(R.id.tvEmptyTitle)?.text = emptyTitle
                    emptyTransactionsContainer.findViewById<TextView?>(R.id.tvEmptySubtitle)?.text = emptySubtitle
                    emptyTransactionsContainer.findViewById<ImageView?>(R.id.ivEmptyIcon)?.setImageResource(R.drawable.ic_empty_transactions)
                    emptyTransactionsContainer.visibility = View.VISIBLE
                    rvTransactions.visibility = View.GONE
                    return@withContext
                }

                // ── Build rows — [currentBalance] is AFTER all transactions
                // Running balance walk DOWN: each row's total is the running balance
                // before it, its closing is running - delta
                var running = currentBalance
                val rows = entries.map { e ->
                    val status      = (e.status ?: "").lowercase()
                    val isSuccess   = status == "success"
                    // Thousands separators are stripped, so "1,250.50" becomes 1250.5. Null or
                    // unparseable amounts count as 0.0, and abs drops any sign, so only isDr sets
                    // the direction.
                    val parsed      = e.amount?.replace(",", "")?.toDoubleOrNull() ?: 0.0
                    val amount      = abs(parsed)
                    val dirLower    = (e.direction ?: "").lowercase()
                    val typeLower   = (e.type ?: "").lowercase()
                    // isDr marks money coming into the wallet. The direction decides first. Only
                    // when it is neither "received" nor "paid" do the deposit and winning types
                    // count as credits, and everything else counts as a debit.
                    val isDr = when {
                        dirLower == "received" -> true
                        dirLower == "paid" -> false
                        typeLower == "deposit" || typeLower == "winning" -> true
                        else -> false
                    }
                    // Only successful entries move the balance. For any other status the delta is
                    // 0, so the row's closing equals its total.
                    val finalDelta = if (isSuccess) (if (isDr) amount else -amount) else 0.0
                    // Example: with currentBalance 500 and a successful credit of 200 first, total
                    // is 500 and closing is 300. The next row then starts from 300.
                    val lineTotal = running
                    running = running - finalDelta
                    val lineClosing = running

                    // ── subtitle: only human-readable text ────────────
                    val baseType = e.type?.takeIf { it.isNotBlank() }
                    val baseStatus = e.status?.takeIf { it.isNotBlank() }
                    val subtitle = when {
                        baseType != null && baseStatus != null -> "$baseType • $baseStatus"
                        baseType != null -> baseType
                        baseStatus != null -> baseStatus
                        else -> ""
                    }

                    // ── Pre-compute semantic headline at ingest time ───
                    val desc = e.description ?: ""
                    // The order of these cases matters. A non-credit whose description contains
                    // "Bid Placed" or starts with "Game " is labelled a bid, even if its type is
                    // admin or withdraw. When extractGameName returns null, the plain label is
                    // used.
                    val headline = when {
                        (
                            (
                                desc.contains("Bid Placed", ignoreCase = true)
                                || desc.startsWith("Game ", ignoreCase = true)
                            ) && !isDr
                        ) -> {
                            val name = PassbookActivity.extractGameName(desc)
                            if (name != null) "Bid Placed - $name" else "Bid Placed"
                        }
                        typeLower == "winning" -> {
                            val name = PassbookActivity.extractGameName(desc)
                            if (name != null) "Won - $name" else "Game Winning"
                        }
                        typeLower == "deposit" -> "Wallet Recharge"
                        typeLower == "withdraw" -> "Withdrawal"
                        typeLower == "bid" -> {
                            val name = PassbookActivity.extractGameName(desc)
                            if (name != null) "Bid Placed - $name" else "Bid Placed"
                        }
                        typeLower == "admin" && isDr -> "Credit by Admin"
                        typeLower == "admin" && !isDr -> "Debit by Admin"
                        isDr -> "Credit"
                        else -> "Debit"
                    }

                    // The arguments are positional: closing comes before total, and the status is
                    // a lowercased copy.
                    PassbookActivity.PassbookRow(
                        headline,
                        amount,
                        isDr,
                        subtitle,
                        e.date ?: "",
                        e.time ?: "",
                        lineClosing,
                        lineTotal,
                        (e.status ?: "").lowercase()
                    )
                }

                // ── Show ──────────────────────────────────────────────
                emptyTransactionsContainer.visibility = View.GONE
                rvTransactions.visibility = View.VISIBLE
                // Each call creates a new layout manager and adapter, which replaces any list
                // shown before.
                rvTransactions.layoutManager = LinearLayoutManager(this@fetchFundHistory)
                rvTransactions.adapter = PassbookAdapter(ArrayList(rows))
            }
        } catch (e: Exception) {
            // silently fail
        }
    }
}
