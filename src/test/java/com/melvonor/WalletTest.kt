/*
 * Exercises the wallet screens against the test backend and checks both what each page shows and
 * what it leaves in the backend state, chiefly the user's balance and the transactions ledger.
 * Before each test, a mobile number and name are stored in the app's preferences like a sign-in,
 * and withdrawals are opened for the whole day. Tests open a page, wait on the main looper until
 * its data arrives, and then act on its views. List rows are read by binding each position into a
 * fresh holder, and UPI payments are answered by feeding a result back to the page's
 * startActivityForResult call.
 */
package com.melvonor

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.melvonor.ui.AddFundsActivity
import com.melvonor.ui.AddFundsHistoryActivity
import com.melvonor.ui.PassbookActivity
import com.melvonor.ui.WalletActivity
import com.melvonor.ui.WinningActivity
import com.melvonor.ui.WithdrawFundsActivity
import com.melvonor.ui.WithdrawHistoryActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import unnamed.PrefManager

/** The wallet pages against the stand-in: hub, UPI deposit, withdrawal, histories, passbook, bid history. */
@RunWith(RobolectricTestRunner::class)
class WalletTest {
    @get:Rule
    val standIn = StandIn()
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * Looked up in the backend state on each access, so it reflects the balance after the app's
     * requests; the number must match the one signIn stores, or the !! fails.
     */
    private val user get() = standIn.backend.user("9876543210")!!
    /**
     * Rebuilt on each access, so its size counts entries added after the test started.
     */
    private val ledger get() = standIn.backend.state.getAsJsonArray("transactions").map { it.asJsonObject }

    @Before
    fun signIn() {
        PrefManager(app).prefs.edit().putString("user_mobile", "9876543210").putString("user_name", "Ravi Kumar").commit()
        // A window from 00:00 to 24:00 keeps the hours check from refusing in tests that do not
        // care about it.
        settings("00:00", "24:00")
    }

    private fun settings(open: String, close: String) {
        // The settings object is edited in place, so only requests the app makes after this call
        // see the new window.
        val settings = standIn.backend.state.getAsJsonObject("settings")
        settings.addProperty("withdraw_open_time", open)
        settings.addProperty("withdraw_close_time", close)
    }

    /**
     * Depth-first in child order and including hidden or blank views, so the indices tests use,
     * such as it[3] or won[7], count every TextView in the row layout.
     */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** The texts of each row of the list, bound through its adapter. */
    @Suppress("UNCHECKED_CAST")
    private fun rows(list: RecyclerView): List<List<String>> {
        // The raw cast lets bindViewHolder take whatever holder type the adapter creates.
        val adapter = list.adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>
        return (0 until adapter.itemCount).map {
            // Each position is bound into a new holder, so rows the RecyclerView never laid out on
            // screen are read too.
            val holder = adapter.createViewHolder(list, adapter.getItemViewType(it))
            adapter.bindViewHolder(holder, it)
            texts(holder.itemView)
        }
    }

    private fun installUpiApp() {
        // Registers an activity that answers ACTION_VIEW intents with the upi scheme in the
        // default category, so the deposit page finds a UPI app to launch.
        val app = ComponentName("com.phonepe.app", "com.phonepe.app.PayActivity")
        val packages = shadowOf(RuntimeEnvironment.getApplication().packageManager)
        packages.addActivityIfNotPresent(app)
        packages.addIntentFilterForActivity(app, IntentFilter(Intent.ACTION_VIEW).apply {
            addCategory(Intent.CATEGORY_DEFAULT)
            addDataScheme("upi")
        })
    }

    private fun pay(page: AddFundsActivity, amount: String) {
        page.findViewById<EditText>(R.id.etAmount).setText(amount)
        // tap also advances the main looper by 100 ms.
        tap(page.findViewById(R.id.btnSubmitAddFunds))
    }

    /** Waits for the UPI intent the page starts and answers it as the UPI app would. */
    private fun answerUpi(page: AddFundsActivity, resultCode: Int, response: String?): Intent {
        var upi: Intent? = null
        // nextStartedActivityForResult consumes the queued launch, so each call answers one
        // launch.
        runUntil { upi = shadowOf(page).nextStartedActivityForResult?.intent; upi != null }
        // A null response sends no data intent, only the result code.
        shadowOf(page).receiveResult(upi, resultCode, response?.let { Intent().putExtra("response", it) })
        return upi!!
    }

    private fun dialogTexts(): List<String> = texts(ShadowDialog.getLatestDialog().window!!.decorView)

    /**
     * The hub is built through a kept controller so it can be paused and resumed between the two
     * taps.
     */
    @Test
    fun walletHubShowsBalanceAndItsCardsOpenTheirPages() {
        val controller = Robolectric.buildActivity(WalletActivity::class.java, Intent(app, WalletActivity::class.java)).setup()
        val hub = controller.get()
        // The backend's balance of 1000 is shown formatted as "₹ 1,000.00".
        runUntil { hub.findViewById<TextView>(R.id.tvWalletBalance).text == "₹ 1,000.00" }
        passTime(1000)
        assertEquals(1f, hub.cardWithdrawHistory.alpha)

        tap(hub.cardWithdrawFunds)
        // peek waits without consuming the intent; the next line then takes it off the queue.
        runUntil { shadowOf(hub).peekNextStartedActivity() != null }
        assertEquals(WithdrawFundsActivity::class.java.name, shadowOf(hub).nextStartedActivity.component!!.className)
        controller.pause().resume()
        tap(hub.cardAddHistory)
        runUntil { shadowOf(hub).peekNextStartedActivity() != null }
        assertEquals(AddFundsHistoryActivity::class.java.name, shadowOf(hub).nextStartedActivity.component!!.className)
    }

    @Test
    fun paidUpiDepositIsSentForVerificationAndRecordedAsPending() {
        installUpiApp()
        val page = open(AddFundsActivity::class.java)
        // The page has to hold a non-empty pay token before it will pay, so the test waits for it
        // first.
        runUntil { page.pendingPayToken.isNotEmpty() }
        tap(page.findViewById(R.id.rowDepositSupport))
        // The support row starts an activity for result whose data path carries the support
        // number.
        assertEquals("/9988776655", shadowOf(page).nextStartedActivityForResult.intent.data!!.path)
        tap(page.findViewById(R.id.btnQuickAmount500))
        tap(page.findViewById(R.id.btnSubmitAddFunds))
        var upi: Intent? = null
        // Only peeked, so answerUpi below still finds this launch queued.
        runUntil { upi = shadowOf(page).peekNextStartedActivityForResult()?.intent; upi != null }
        assertEquals("com.phonepe.app", upi!!.`package`)
        assertEquals("radhamatka@ybl", upi!!.data!!.getQueryParameter("pa"))
        // In a UPI link, pa is the payee address and am is the amount, here taken from the 500
        // quick button.
        assertEquals("500", upi!!.data!!.getQueryParameter("am"))

        assertEquals("Payment submitted for verification. Balance updates after confirmation.",
            toastAfter { answerUpi(page, Activity.RESULT_OK, "txnId=T777&responseCode=00&Status=SUCCESS") })
        // A SUCCESS response only records a pending deposit that carries the transaction id T777;
        // the balance stays at 1000 until it is confirmed.
        val deposit = ledger.last()
        assertEquals(listOf("deposit", "pending", "500", "UPI deposit T777"),
            listOf("type", "status", "amount", "description").map { deposit.get(it).asString })
        assertEquals(1000.0, user.get("balance").asDouble, 0.0)
    }

    @Test
    fun unpaidDepositsAddNothing() {
        val page = open(AddFundsActivity::class.java)
        // 50 is below the ₹100 minimum, so no launch happens.
        assertEquals("Minimum deposit is ₹100", toastAfter { pay(page, "50") })
        ShadowToast.reset()
        pay(page, "200")
        // With no UPI app registered, both toasts appear; the test waits for the later one and
        // then checks that the earlier one was shown.
        runUntil { ShadowToast.showedToast("Could not launch UPI app") }
        assertTrue(ShadowToast.showedToast("No UPI app found"))

        installUpiApp()
        pay(page, "200")
        // Two submits leave one launch to answer: after it is answered, nothing else is queued.
        pay(page, "300")
        assertEquals("Payment cancelled — no amount added.",
            toastAfter { answerUpi(page, Activity.RESULT_OK, "txnId=T1&responseCode=ZD&Status=FAILURE") })
        assertNull(shadowOf(page).nextStartedActivityForResult)
        assertEquals(2, standIn.backend.state.getAsJsonObject("deposit_sessions").size())

        pay(page, "300")
        answerUpi(page, Activity.RESULT_CANCELED, null)
        passTime(200)
        // A RESULT_CANCELED answer with no data makes the page ask for confirmation in a dialog.
        assertTrue(dialogTexts().contains("Confirm real payment"))
        pay(page, "400")
        runUntil { shadowOf(page).peekNextStartedActivityForResult() != null }
        // The ledger still holds only its four starting entries, and the balance is unchanged, so
        // none of these attempts recorded a deposit.
        assertEquals(4, ledger.size)
        assertEquals(1000.0, user.get("balance").asDouble, 0.0)
    }

    @Test
    fun depositHistoryListsSuccessfulDeposits() {
        val page = open(AddFundsHistoryActivity::class.java)
        val list = page.findViewById<RecyclerView>(R.id.rvTransactions)
        runUntil { list.adapter != null }
        // Column 3 of each row is the amount; only the deposits that succeeded are listed, 600 and
        // then 1000.
        assertEquals(listOf("+₹600", "+₹1000"), rows(list).map { it[3] })

        // Switching the stored mobile makes the next page load a user with no deposits, which
        // shows the empty state.
        PrefManager(app).prefs.edit().putString("user_mobile", "9123456780").commit()
        val empty = open(AddFundsHistoryActivity::class.java)
        runUntil { empty.findViewById<View>(R.id.emptyTransactionsContainer).visibility == View.VISIBLE }
        assertEquals("No deposits yet", empty.findViewById<TextView>(R.id.tvEmptyTitle).text.toString())
    }

    @Test
    fun withdrawalIsRequestedHeldFromTheBalanceAndListed() {
        val page = open(WithdrawFundsActivity::class.java)
        runUntil { page.findViewById<TextView>(R.id.tvWithdrawLimits).text == "Min: ₹500 | Max: ₹50000" }
        // Limits and support phone are awaited separately because each fills in on its own.
        runUntil { page.findViewById<TextView>(R.id.tvWithdrawSupportPhone).text == "9988776655" }
        page.findViewById<EditText>(R.id.etWithdrawAmount).setText("600")
        page.findViewById<EditText>(R.id.etWithdrawPayment).setText("ravi@ybl")
        tap(page.findViewById(R.id.btnSubmitWithdraw))
        runUntil { ShadowDialog.getLatestDialog() != null }
        assertTrue(dialogTexts().contains("Request Submitted!"))
        // The 600 is held from the balance as soon as the request is made: 1000 - 600 = 400.
        assertEquals(400.0, user.get("balance").asDouble, 0.0)
        assertEquals(listOf("withdraw", "pending", "600", "UPI ravi@ybl"),
            listOf("type", "status", "amount", "description").map { ledger.last().get(it).asString })

        val history = open(WithdrawHistoryActivity::class.java)
        val list = history.findViewById<RecyclerView>(R.id.rvTransactions)
        runUntil { list.adapter != null }
        // The last two texts of a row are amount and status; the new pending request comes before
        // the 500 that succeeded.
        assertEquals(listOf(listOf("-₹600", "Pending"), listOf("-₹500", "Success")), rows(list).map { it.takeLast(2) })
    }

    @Test
    fun withdrawalChecksRefuseWithTheirMessage() {
        val page = open(WithdrawFundsActivity::class.java)
        page.findViewById<EditText>(R.id.etWithdrawPayment).setText("ravi@ybl")
        fun refusal(amount: String): List<String> {
            // Resetting first means a dialog left over from the previous amount is never read.
            ShadowDialog.reset()
            page.findViewById<EditText>(R.id.etWithdrawAmount).setText(amount)
            tap(page.findViewById(R.id.btnSubmitWithdraw))
            runUntil { ShadowDialog.getLatestDialog() != null }
            return dialogTexts()
        }
        assertTrue(refusal("400").contains("Minimum withdrawal is ₹500"))
        assertTrue(refusal("60000").contains("Maximum withdrawal is ₹50000"))
        // 400 is below the 500 minimum, 60000 is above the 50000 maximum, and 5000 is more than
        // the balance of 1000.
        assertTrue(refusal("5000").contains("Insufficient balance"))
        settings("00:00", "00:00")
        // Equal open and close times leave no hours at all; both ends are shown as 12:00 AM.
        assertTrue(refusal("600").contains("Withdrawals are allowed between 12:00 AM and 12:00 AM"))
        assertEquals(1000.0, user.get("balance").asDouble, 0.0)
        assertEquals(4, ledger.size)

        // With withdrawals disabled, just opening the page toasts the backend's message.
        standIn.backend.state.getAsJsonObject("withdraw_status").addProperty("enabled", false)
        standIn.backend.state.getAsJsonObject("withdraw_status").addProperty("message", "No withdrawals on holidays")
        assertEquals("No withdrawals on holidays", toastAfter { open(WithdrawFundsActivity::class.java) })
    }

    @Test
    fun passbookShowsTheDayWithRunningBalances() {
        val page = open(PassbookActivity::class.java)
        val list = page.findViewById<RecyclerView>(R.id.rvTransactions)
        runUntil { list.adapter != null }
        // Columns 1, 4, 5 and 6 are title, balance before, change and balance after; 500 + 600 =
        // 1100, then 1100 - 100 = 1000, newest row first.
        assertEquals(listOf(listOf("Bid Placed - KALYAN", "₹1100.00", "-₹100.00", "₹1000.00"),
            listOf("Wallet Recharge", "₹500.00", "+₹600.00", "₹1100.00")),
            rows(list).map { listOf(it[1], it[4], it[5], it[6]) })

        // The row of controls is the view placed just before the list in its parent.
        val dateRow = (list.parent as ViewGroup).let { it.getChildAt(it.indexOfChild(list) - 1) as ViewGroup }
        tap(dateRow.getChildAt(0))
        runUntil { page.findViewById<View>(R.id.emptyTransactionsContainer).visibility == View.VISIBLE }
        // With nothing to show, the list is GONE while the empty container is visible.
        assertEquals(View.GONE, list.visibility)
    }

    @Test
    fun withMarathiChosenTheDaysRowsListAndAWithdrawalInsideTheHoursIsSent() {
        app.getSharedPreferences("lang_prefs", 0).edit().putString("selected_lang", "mr").commit()
        // The test backend sets the local clock to midday, which falls inside a window from 09:00
        // to 18:00.
        settings("09:00", "18:00")
        val passbook = open(PassbookActivity::class.java).findViewById<RecyclerView>(R.id.rvTransactions)
        runUntil { passbook.adapter?.itemCount == 2 }
        val bids = open(WinningActivity::class.java).findViewById<RecyclerView>(R.id.rvBidHistory)
        runUntil { bids.adapter!!.itemCount == 2 }
        val page = open(WithdrawFundsActivity::class.java)
        page.findViewById<EditText>(R.id.etWithdrawAmount).setText("600")
        page.findViewById<EditText>(R.id.etWithdrawPayment).setText("ravi@ybl")
        tap(page.findViewById(R.id.btnSubmitWithdraw))
        // The withdrawal counts as sent once the held 600 shows in the backend balance: 1000 - 600
        // = 400.
        runUntil { user.get("balance").asDouble == 400.0 }
    }

    @Test
    fun bidHistoryShowsWonAndLostBidsAndFiltersThem() {
        val page = open(WinningActivity::class.java)
        val list = page.findViewById<RecyclerView>(R.id.rvBidHistory)
        runUntil { list.adapter!!.itemCount == 2 }
        val (won, lost) = rows(list)
        assertEquals(listOf("Won", "123", "₹50", "₹7500.00"), listOf(won[2], won[4], won[6], won[7]))
        // Columns 2, 4, 6 and 7 are status, digits, stake and amount won; only the winning bid
        // pays, ₹7500.00.
        assertEquals(listOf("Lost", "6", "₹50", "₹0.00"), listOf(lost[2], lost[4], lost[6], lost[7]))

        // Spinner position 2 filters the list down to the lost bid.
        page.findViewById<Spinner>(R.id.spinnerBidStatus).setSelection(2)
        passTime(100)
        assertEquals(listOf("Lost"), rows(list).map { it[2] })
    }
}
