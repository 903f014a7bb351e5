package com.melvonor

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.melvonor.ui.DoublePanaBulkActivity
import com.melvonor.ui.GamePlayActivity
import com.melvonor.ui.PannaActivity
import com.melvonor.ui.SinglePanaBulkActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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
import unnamed.PrefManager

/** Single and double pana bulk and the one-at-a-time panna screen, opened from the market menu. */
@RunWith(RobolectricTestRunner::class)
class PanaBidsTest {
    @get:Rule
    val standIn = StandIn()
    private val backend get() = standIn.backend
    private val app get() = RuntimeEnvironment.getApplication()
    private val balance get() = backend.user("9876543210").get("balance").asDouble

    @Before
    fun signIn() {
        // Stores a signed-in state for user 1 and mobile 9876543210 before each test. commit()
        // writes synchronously, before any screen reads the preferences.
        PrefManager(app).prefs.edit().putBoolean("is_logged_in", true).putString("user_mobile", "9876543210")
            .putInt("user_id", 1).commit()
    }

    /** Taps a card of KALYAN's menu (both sessions still open) and opens the screen it starts. */
    private fun <T : Activity> fromMenu(card: String, type: Class<T>): T {
        val menuIntent = Intent(app, GamePlayActivity::class.java).putExtra("game_id", 1).putExtra("game_name", "KALYAN")
            .putExtra("open_time", "11:58 PM").putExtra("close_time", "11:59 PM")
        val menu = Robolectric.buildActivity(GamePlayActivity::class.java, menuIntent).setup().get()
        // The card is looked up by its resource name at run time, which is why callers pass the
        // id's name as a string. An unknown name makes getIdentifier return 0.
        menu.findViewById<View>(menu.resources.getIdentifier(card, "id", menu.packageName)).performClick()
        val sent = shadowOf(menu).nextStartedActivity
        assertEquals(type.name, sent.component!!.className)
        // The screen is built from the very intent the menu sent, so it receives the menu's
        // extras. Its class has already been checked above.
        return Robolectric.buildActivity(type, sent).setup().get()
    }

    /** The row of the list showing this text in the view textId. */
    private fun Activity.row(listId: Int, textId: Int, text: String): View {
        val list = findViewById<RecyclerView>(listId)
        // Only the child views the RecyclerView currently has laid out are searched. If none of
        // them shows the text, first() throws NoSuchElementException.
        return (0 until list.childCount).map { list.getChildAt(it) }.first { it.findViewById<TextView>(textId).text == text }
    }

    @Test
    fun singlePanaBulkBidsThePanasOfThePickedDigits() {
        val screen = fromMenu("btnSinglePannaBulk", SinglePanaBulkActivity::class.java)
        runUntil { screen.text(R.id.tvBalance) == "₹1000" }
        screen.tap(R.id.btnDigit1)
        screen.tap(R.id.btnDigit3)
        // Each digit has 12 single panas, so picking digits 1 and 3 lists 24.
        assertEquals("24 Panas", screen.text(R.id.tvPanaCount))
        // Removing every panna of digit 3 (digit sum 3) deselects 3 and keeps 1.
        for (pana in SinglePanaBulkActivity.panasByDigit[3]!!) tap(screen.row(R.id.rvPanas, R.id.tvPanaNumber, pana).findViewById(R.id.btnRemove))
        assertEquals("1", screen.text(R.id.tvSelectedDigits))
        screen.type(R.id.etPoints, "10")
        // With only digit 1 left, 12 panas at 10 points make 120.
        assertEquals("12 Panas x ₹10 = ₹120", screen.text(R.id.tvTotalPreview))

        screen.tap(R.id.btnSubmit)
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        // Submitting first shows a confirmation dialog. The toast is read after its positive
        // button is pressed.
        val toast = toastAfter { dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick() }
        assertEquals(app.getString(R.string.bet_placed_success_count, 12), toast)
        assertTrue(screen.isFinishing)
        // 1000 − 12 × 10 = 880.
        assertEquals(880.0, balance, 0.001)
        val bids = backend.state.getAsJsonArray("bids")
        // The 12 bids just placed are the last 12 in the backend's list. Their open_panna values
        // must be exactly digit 1's panas, all in the open session as Single Panna.
        val placed = (bids.size() - 12 until bids.size()).map { bids[it].asJsonObject }
        assertEquals(SinglePanaBulkActivity.panasByDigit[1]!!.toSet(), placed.map { it.getAsJsonObject("digits").get("open_panna").asString }.toSet())
        assertTrue(placed.all { it.get("session").asString == "open" && it.get("game_type").asString == "Single Panna" })
    }

    @Test
    fun doublePanaBulkBidsTheDoublePanasOfADigit() {
        val screen = fromMenu("btnDoublePannaBulk", DoublePanaBulkActivity::class.java)
        runUntil { screen.text(R.id.tvBalance) == "₹1000" }
        screen.tap(R.id.btnDigit5)
        // Each digit has 9 double panas. Removing 113 leaves 8, and 8 × 20 = 160, so the wallet
        // drops to 840.
        assertEquals("9 Panas", screen.text(R.id.tvPanaCount))
        tap(screen.row(R.id.rvPanas, R.id.tvPanaNumber, "113").findViewById(R.id.btnRemove))
        screen.type(R.id.etPoints, "20")
        assertEquals("8 Panas x ₹20 = ₹160", screen.text(R.id.tvTotalPreview))

        // Here the tap on submit itself yields the success toast, with no dialog to confirm.
        val toast = toastAfter { screen.tap(R.id.btnSubmit) }
        assertEquals(app.getString(R.string.bet_placed_success_count, 8), toast)
        assertTrue(screen.isFinishing)
        assertEquals(840.0, balance, 0.001)
    }

    @Test
    fun pannaScreenSuggestsAddsAndSubmitsOnePanna() {
        val screen = fromMenu("btnSinglePanna", PannaActivity::class.java)
        runUntil { screen.text(R.id.tvBalance) == "₹1000" }
        // Typing 321 gives one suggestion, its ordered form 123. Time is passed before its row is
        // looked up in the list.
        screen.type(R.id.etPana, "321")
        assertEquals("Suggestions (1):", screen.text(R.id.tvSuggestionsLabel))
        passTime(100)
        tap(screen.row(R.id.rvSuggestions, R.id.tvSuggestion, "123"))
        assertEquals("123", screen.text(R.id.etPana))
        screen.type(R.id.etPoints, "20")
        // Adding puts the bid in the pending list, counted by tvTotalBids. Submitting it costs 20,
        // leaving 980.
        assertEquals(app.getString(R.string.bet_toast_bid_added_pana_fmt, "123"), toastAfter { screen.tap(R.id.btnAdd) })
        assertEquals("1", screen.text(R.id.tvTotalBids))

        val toast = toastAfter { screen.tap(R.id.btnSubmit) }
        assertEquals(app.getString(R.string.bet_placed_success), toast)
        assertTrue(screen.isFinishing)
        assertEquals(980.0, balance, 0.001)
    }

    @Test
    fun pannaBidWhoseSessionClosedBeforeSubmitIsRefused() {
        val screen = fromMenu("btnSinglePanna", PannaActivity::class.java)
        screen.type(R.id.etPana, "123")
        screen.type(R.id.etPoints, "20")
        toastAfter { screen.tap(R.id.btnAdd) }
        // The backend's bid count is taken after the bid is queued on the screen, so any later
        // stored bid would raise it.
        val stored = backend.state.getAsJsonArray("bids").size()
        standIn.moveClock(11 * 60 + 58) // to the open time, 11:58 PM
        // After the clock moves, the queued bid's session is closed, so submit is refused with the
        // remove-closed-bids toast.
        assertEquals(app.getString(R.string.bet_toast_closed_bids_remove), toastAfter { screen.tap(R.id.btnSubmit) })
        passTime(500)
        // Time is given for any request to land. The unchanged bid count and the balance of 1000
        // show nothing was stored or charged.
        assertEquals(stored, backend.state.getAsJsonArray("bids").size())
        assertEquals(1000.0, balance, 0.001)
    }

    @Test
    fun panaTablesHoldEachPanaOnceUnderItsDigitSum() {
        // Orders a pana's digits with 0 counted as 10, so 0 sorts last. For example, 120 and 550
        // are in order, while 012 is not.
        fun inOrder(p: String) = p.toList().sortedBy { if (it == '0') 10 else it - '0' }.joinToString("")
        // A pana belongs to the digit given by its digit sum mod 10: 1+2+0 gives 3, and 5+5+0 = 10
        // gives 0.
        fun key(p: String) = p.sumOf { it - '0' } % 10
        // Each digit must hold 12 single panas (three distinct digits) and 9 double panas (two
        // distinct digits), each written in sorted order and filed under its digit sum.
        for ((digit, panas) in SinglePanaBulkActivity.panasByDigit) {
            assertEquals(12, panas.size)
            panas.forEach { assertTrue(it, key(it) == digit && it == inOrder(it) && it.toSet().size == 3) }
        }
        for ((digit, panas) in DoublePanaBulkActivity.panasByDigit) {
            assertEquals(9, panas.size)
            panas.forEach { assertTrue(it, key(it) == digit && it == inOrder(it) && it.toSet().size == 2) }
        }
        // 10 digits × 12 gives 120 singles, and 10 × 9 gives 90 doubles. With 10 triples added,
        // that makes 220 pannas.
        assertEquals(120, PannaActivity.singlePanas.size)
        assertEquals(90, PannaActivity.doublePanas.size)
        assertEquals(setOf("000", "111", "222", "333", "444", "555", "666", "777", "888", "999"), PannaActivity.triplePanas)
        assertEquals(220, PannaActivity.pannas.size)
        // panaFor returns the ordered form of any arrangement: 012 gives 120 and 121 gives 112. A
        // four-digit entry gives null.
        assertEquals("120", PannaActivity.panaFor("012"))
        assertEquals("112", PannaActivity.panaFor("121"))
        assertNull(PannaActivity.panaFor("1234"))
    }

    @Test
    fun bidsAreRefusedWhenTheWalletIsShort() {
        backend.user("9876543210").addProperty("balance", 50.0)
        val bulk = fromMenu("btnSinglePannaBulk", SinglePanaBulkActivity::class.java)
        runUntil { bulk.text(R.id.tvBalance) == "₹50" }
        bulk.tap(R.id.btnDigit2)
        bulk.type(R.id.etPoints, "10")
        // Digit 2's 12 panas at 10 points cost 120, more than the 50 held. Submit toasts the
        // shortfall, and no confirmation dialog is shown.
        assertEquals(app.getString(R.string.bid_insufficient_balance), toastAfter { bulk.tap(R.id.btnSubmit) })
        assertNull(ShadowDialog.getLatestDialog())

        // The panna screen checks the wallet again at submit: the notice shows and nothing is taken.
        val panna = fromMenu("btnDoublePanna", PannaActivity::class.java)
        panna.type(R.id.etPana, "123")
        // On the screen opened from the double-panna card, 123 is refused as an invalid pana,
        // while 112 is then accepted.
        assertEquals(app.getString(R.string.bet_toast_invalid_pana), toastAfter { panna.tap(R.id.btnAdd) })
        panna.type(R.id.etPana, "112")
        panna.type(R.id.etPoints, "100")
        toastAfter { panna.tap(R.id.btnAdd) }
        panna.tap(R.id.btnSubmit)
        // The wait ends when submit is enabled again. After that, the notice dialog is showing and
        // the screen stays open.
        runUntil { panna.findViewById<View>(R.id.btnSubmit).isEnabled }
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        assertFalse(panna.isFinishing)
        // 100 points exceed the 50 held, so the balance is untouched.
        assertEquals(50.0, balance, 0.001)
    }
}
