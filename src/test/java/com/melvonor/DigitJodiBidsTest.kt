/*
 * Drives the market menu and the four bid screens against the backend state held by the `standIn`
 * rule, after a `@Before` step stores the user's mobile number in the app's preferences. Each test
 * builds `GamePlayActivity` from an intent carrying one market's times and flags. It clicks a
 * card, catches the intent that card starts, and then builds the bid screen from that same intent,
 * so the screen sees exactly what the menu sent. Typing, taps and waits run through shared
 * helpers. Each test then checks toasts, notice sheets, the user's balance and the last bid
 * recorded in the backend state.
 */
package com.melvonor

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.gson.JsonObject
import com.melvonor.stub.Backend
import com.melvonor.ui.GamePlayActivity
import com.melvonor.ui.JodiActivity
import com.melvonor.ui.JodiBulkActivity
import com.melvonor.ui.SingleDigitActivity
import com.melvonor.ui.SingleDigitBulkActivity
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
import org.robolectric.shadows.ShadowToast
import unnamed.PrefManager

/** The market menu and the single digit, single digit bulk, jodi and jodi bulk screens. */
@RunWith(RobolectricTestRunner::class)
class DigitJodiBidsTest {
    /**
     * The rule owns the backend state and the clock, and `moveClock` shifts the clock; every
     * getter below reads through it, so each test sees the state the rule set up for it.
     */
    @get:Rule
    val standIn = StandIn()
    /**
     * Declared as a getter rather than a stored value, so each read goes through the rule's
     * current backend.
     */
    private val backend get() = standIn.backend
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * Reads the stored wallet of the signed-in user, so the wallet assertions compare against the
     * figure the backend kept after a submit, not the one the screen shows. For example, 1000
     * minus a 30 and a 50 stake reads 920.
     */
    private val balance get() = backend.user("9876543210").get("balance").asDouble
    /**
     * Reads the newest entry of the backend's `bids` array, which is the last bid a submit wrote.
     * Game type, session and digits are checked on it.
     */
    private val lastBid get() = backend.state.getAsJsonArray("bids").last().asJsonObject

    @Before
    fun signIn() {
        // `commit` writes synchronously, so the number is stored before any activity built in the
        // test reads it.
        PrefManager(app).prefs.edit().putString("user_mobile", "9876543210").commit()
    }

    /** The market menu as the home screen opens it (both sessions still ahead unless told otherwise). */
    private fun menu(name: String = "KALYAN", open: String = "11:58 PM", close: String = "11:59 PM",
                     closeOnly: Boolean = false, gali: Boolean = false): GamePlayActivity {
        // The default times, 11:58 PM and 11:59 PM, sit late in the day so that both sessions are
        // still ahead. Tests pass an earlier time such as 12:01 AM to make a session already over.
        val intent = Intent(app, GamePlayActivity::class.java).putExtra("game_id", 1).putExtra("game_name", name)
            .putExtra("open_time", open).putExtra("close_time", close).putExtra("close_session_only", closeOnly)
            .putExtra("is_starline", false).putExtra("is_gali_disawar", gali)
        // `setup` takes the activity through create, start and resume, so its views and click
        // listeners exist before the test touches them.
        return Robolectric.buildActivity(GamePlayActivity::class.java, intent).setup().get()
    }

    /**
     * Returns null when the click started nothing, which is how a refused or inactive card is
     * detected. Each call also consumes the started intent, so the next call sees only its own
     * click.
     */
    private fun GamePlayActivity.cardOpens(card: Int): Intent? {
        findViewById<View>(card).performClick()
        return shadowOf(this).nextStartedActivity
    }

    /**
     * Fails the test if the card opened a different screen, then builds that screen from the very
     * intent the menu sent, so every extra reaches it unchanged.
     */
    private fun <T : Activity> open(menu: GamePlayActivity, card: Int, type: Class<T>): T {
        val sent = menu.cardOpens(card)!!
        assertEquals(type.name, sent.component!!.className)
        return Robolectric.buildActivity(type, sent).setup().get()
    }

    /** The message of the notice sheet shown after the action. */
    private fun noticeAfter(action: () -> Unit): String {
        // Clearing the recorded dialogs first means the latest dialog afterwards can only be one
        // the action showed, not a sheet left from an earlier step.
        ShadowDialog.reset()
        action()
        // The notice may appear only after the screen's checks or a server reply finish, so the
        // test waits for it instead of reading it at once.
        runUntil { ShadowDialog.getLatestDialog() != null }
        return (ShadowDialog.getLatestDialog() as BottomSheetDialog).findViewById<TextView>(R.id.tvFpMessage)!!.text.toString()
    }

    private fun Activity.row(listId: Int, textId: Int, text: String): View {
        // Gives the list time to lay out its rows before they are searched. Only laid-out children
        // are visited, so a row that is not on screen would not be found.
        passTime(100)
        val list = findViewById<RecyclerView>(listId)
        // Picks the first row whose text view matches exactly. With duplicate texts the earliest
        // row wins, and `first` throws when no row matches.
        return (0 until list.childCount).map { list.getChildAt(it) }.first { it.findViewById<TextView>(textId).text == text }
    }

    /**
     * Bids store their numbers in a nested `digits` object keyed by field name, such as
     * `open_digit` or `close_digit`.
     */
    private fun JsonObject.digit(key: String) = getAsJsonObject("digits").get(key).asString

    @Test
    fun marketMenuOpensEachBidScreenWithTheMarketsExtras() {
        // Both sessions are ahead with the default times, so every card is active and each click
        // below should start a screen.
        val kalyan = menu()
        passTime(1000)
        // The toolbar joins the open and close times with " - ".
        assertEquals("11:58 PM - 11:59 PM", kalyan.text(R.id.tvToolbarTime))
        val single = kalyan.cardOpens(R.id.btnSingleDigit)!!
        assertEquals(SingleDigitActivity::class.java.name, single.component!!.className)
        assertEquals("KALYAN", single.getStringExtra("game_name"))
        // Single digit cards send `gtype` 1, while the jodi bulk card below sends 2.
        assertEquals(1, single.getIntExtra("gtype", 0))
        assertEquals("11:59 PM", single.getStringExtra("close_time"))
        assertEquals(SingleDigitBulkActivity::class.java.name, kalyan.cardOpens(R.id.btnSingleDigitBulk)!!.component!!.className)
        assertEquals(2, kalyan.cardOpens(R.id.btnJodiBulk)!!.getIntExtra("gtype", 0))
        // The Group Pana card starts no screen from this menu.
        assertNull(kalyan.cardOpens(R.id.btnGroupPana))

        // After the open session the jodi card is dimmed and refused.
        val closing = menu(open = "12:01 AM", closeOnly = true)
        // `closeOnly` marks the open session as over. Only the jodi card needs the open session,
        // so only it is dimmed.
        passTime(1000)
        // 0.4 is the dimmed alpha for a refused card on the menu, against 1 for an active one.
        assertEquals(0.4f, closing.findViewById<View>(R.id.btnJodiBulk).alpha, 0.01f)
        assertEquals(1f, closing.findViewById<View>(R.id.btnSingleDigit).alpha, 0.01f)
        assertEquals("Jodi is closed for KALYAN", toastAfter { closing.cardOpens(R.id.btnJodiBulk) })
        // The refusal is only a toast, and no bid screen is queued behind it.
        assertNull(shadowOf(closing).nextStartedActivity)

        // Gali Disawar: left digit is the open session, right digit the close session, jodi its own screen.
        val gali = menu(name = "GALI", gali = true)
        // For this market the single panna card is hidden.
        assertEquals(View.GONE, gali.findViewById<View>(R.id.btnSinglePanna).visibility)
        assertTrue(gali.cardOpens(R.id.btnSingleDigit)!!.getBooleanExtra("force_open_session_only", false))
        // The two single digit cards are split by session: the plain screen is forced to Open and
        // the bulk screen to Close.
        assertTrue(gali.cardOpens(R.id.btnSingleDigitBulk)!!.getBooleanExtra("force_close_session_only", false))
        val jodi = gali.cardOpens(R.id.btnJodiBulk)!!
        assertEquals(JodiActivity::class.java.name, jodi.component!!.className)
        assertTrue(jodi.getBooleanExtra("is_gali_disawar", false))
    }

    @Test
    fun singleDigitBidsAreAddedDeletedAndPlaced() {
        val screen = open(menu(), R.id.btnSingleDigit, SingleDigitActivity::class.java)
        // The balance is loaded after the screen opens. Waiting for its text makes sure the wallet
        // figure is in place before bids are added, and here it shows two decimals.
        runUntil { screen.text(R.id.tvBalance) == "₹1000.00" }
        // Today's seeded KALYAN bid on 6 shows as played.
        runUntil { screen.text(R.id.tvDigitHint).endsWith("Open: 6") }
        // The hint counts the digits already bid in the current session and lists them.
        assertEquals("1 digit(s) in use for Open: 6", screen.text(R.id.tvDigitHint))
        screen.type(R.id.etDigit, "7")
        screen.type(R.id.etPoints, "50")
        assertEquals(app.getString(R.string.bid_added), toastAfter { screen.tap(R.id.btnAdd) })
        screen.type(R.id.etDigit, "3")
        screen.type(R.id.etPoints, "20")
        toastAfter { screen.tap(R.id.btnAdd) }
        // The total sums the added stakes: 50 on digit 7 plus 20 on digit 3 gives ₹70.
        assertEquals("₹70", screen.text(R.id.tvTotalPoints))
        // Deleting the digit 3 row leaves one bid, 50 points on digit 7.
        tap(screen.row(R.id.rvBids, R.id.tvDigit, "3").findViewById(R.id.btnDelete))
        assertEquals("1", screen.text(R.id.tvTotalBids))

        // A bid deleted once the submit is on its way was sent already: the request holds just the
        // bids that the submit's wallet check covered.
        screen.type(R.id.etDigit, "2")
        screen.type(R.id.etPoints, "30")
        toastAfter { screen.tap(R.id.btnAdd) }
        // The delete button is fetched before submitting, so the click after the submit hits the
        // row that was already sent.
        val delete = screen.row(R.id.rvBids, R.id.tvDigit, "2").findViewById<View>(R.id.btnDelete)
        // `performClick` starts the submit without waiting for it, so the delete that follows
        // lands while the request is in flight.
        screen.findViewById<View>(R.id.btnSubmit).performClick()
        delete.performClick()
        // A placed batch closes the screen, so finishing marks the end of the submit.
        runUntil { screen.isFinishing }
        assertEquals(app.getString(R.string.bet_placed_success), ShadowToast.getTextOfLatestToast())
        // 1000 minus 50 on digit 7 and 30 on digit 2 gives 920. Digit 2 is still charged, because
        // the delete came after the submit took its bids.
        assertEquals(920.0, balance, 0.001)
        assertEquals("Single Digit", lastBid.get("game_type").asString)
        // The last recorded bid is digit 2 in the open session, so the late delete did not drop it
        // from the request.
        assertEquals("2", lastBid.digit("open_digit"))
    }

    @Test
    fun singleDigitBulkTapsDigitsInBothSessions() {
        val screen = open(menu(), R.id.btnSingleDigitBulk, SingleDigitBulkActivity::class.java)
        // The bulk screen shows the balance without decimals, unlike the single digit screen.
        runUntil { screen.text(R.id.tvBalance) == "₹1000" }
        // The seeded bid on 6 dims that digit's button to 0.5 once the played digits load.
        runUntil { screen.findViewById<View>(R.id.btnDigit6).alpha == 0.5f }
        assertEquals(0.5f, screen.findViewById<View>(R.id.btnDigit6).alpha, 0.01f)
        screen.type(R.id.etPoints, "10")
        // In this screen a digit tap adds a bid at the typed stake.
        screen.tap(R.id.btnDigit3)
        screen.tap(R.id.btnDigit7)
        // Selected digits are listed in tap order, joined by ", ".
        assertEquals("3, 7", screen.text(R.id.tvSelectedDigits))
        // A second tap on 3 removes it again, and deleting the row for 7 removes that bid too.
        screen.tap(R.id.btnDigit3)
        tap(screen.row(R.id.rvBids, R.id.tvDigit, "7").findViewById(R.id.btnDelete))
        screen.tap(R.id.btnDigit1)
        // Switching to Close changes the session for the next taps. The stake is retyped so later
        // bids use 15.
        screen.tap(R.id.btnCloseSession)
        screen.type(R.id.etPoints, "15")
        screen.tap(R.id.btnDigit9)
        // The selection shows only the current session's digits, so the Open digit 1 is not listed
        // here.
        assertEquals("9", screen.text(R.id.tvSelectedDigits))
        // Two bids remain across both sessions: digit 1 at 10 in Open and digit 9 at 15 in Close,
        // together ₹25.
        assertEquals("2 digits = ₹25", screen.text(R.id.tvTotalPreview))

        assertEquals(app.getString(R.string.bet_placed_success), toastAfter { screen.tap(R.id.btnSubmit) })
        assertTrue(screen.isFinishing)
        // 1000 minus 25 leaves 975.
        assertEquals(975.0, balance, 0.001)
        // The last recorded bid is the Close one, so the Close bid was written after the Open bid.
        assertEquals("close", lastBid.get("session").asString)
        assertEquals("9", lastBid.digit("close_digit"))
    }

    @Test
    fun galiJodiIsAddedRemovedAndPlaced() {
        // Gali Disawar takes jodis past its open time, until its close time.
        val screen = open(menu(name = "GALI", open = "12:01 AM", gali = true), R.id.btnJodiBulk, JodiActivity::class.java)
        // The jodi screen shows two decimals in its balance, like the single digit screen.
        runUntil { screen.text(R.id.tvBalance) == "₹1000.00" }
        screen.type(R.id.etJodi, "4")
        screen.type(R.id.etPoints, "20")
        // A single character is not a valid jodi. The refusal is a toast and no bid is added.
        assertEquals(app.getString(R.string.bet_enter_valid_jodi), toastAfter { screen.tap(R.id.btnAdd) })
        screen.type(R.id.etJodi, "47")
        assertEquals(app.getString(R.string.bid_added), toastAfter { screen.tap(R.id.btnAdd) })
        screen.type(R.id.etJodi, "05")
        screen.type(R.id.etPoints, "30")
        toastAfter { screen.tap(R.id.btnAdd) }
        // The removal toast names the jodi that was removed.
        val removed = toastAfter { tap(screen.row(R.id.rvBids, R.id.tvJodi, "05").findViewById(R.id.btnDelete)) }
        assertEquals(app.getString(R.string.bet_jodi_bid_removed, "05"), removed)

        assertEquals(app.getString(R.string.bet_placed_success), toastAfter { screen.tap(R.id.btnSubmit) })
        // Only the 47 jodi at 20 points remains, so 1000 becomes 980.
        assertEquals(980.0, balance, 0.001)
        assertEquals("Jodi", lastBid.get("game_type").asString)
        assertEquals("47", lastBid.digit("open_digit"))
    }

    @Test
    fun jodiBulkTurnsTypedJodisIntoChipsAtOneStake() {
        val screen = open(menu(), R.id.btnJodiBulk, JodiBulkActivity::class.java)
        runUntil { screen.text(R.id.tvBalance) == "₹1000" }
        // Typing a complete jodi turns it into a chip. The repeated 12 is not added again, so the
        // count below is 2.
        for (jodi in listOf("12", "34", "12")) screen.type(R.id.etJodi, jodi)
        assertEquals(app.getString(R.string.bid_jodi_count_fmt, 2), screen.text(R.id.tvJodiCount))
        // Removing one chip and then clearing all leaves no jodis.
        tap(screen.row(R.id.rvJodis, R.id.tvJodiNumber, "34").findViewById(R.id.btnRemove))
        screen.tap(R.id.btnClearAll)
        assertEquals("0", screen.text(R.id.tvTotalJodis))
        for (jodi in listOf("56", "78")) screen.type(R.id.etJodi, jodi)
        screen.type(R.id.etPoints, "25")
        // One stake covers every chip: 2 jodis at 25 points gives a preview total of 50.
        assertEquals(app.getString(R.string.bid_total_preview_fmt, 2, 25, 50), screen.text(R.id.tvTotalPreview))

        // The success toast reports how many jodis were placed.
        assertEquals(app.getString(R.string.bet_placed_success_count, 2), toastAfter { screen.tap(R.id.btnSubmit) })
        assertTrue(screen.isFinishing)
        // 1000 minus 2 × 25 leaves 950.
        assertEquals(950.0, balance, 0.001)
        // The newest bid is the last chip, 78.
        assertEquals("78", lastBid.digit("open_digit"))
    }

    @Test
    fun sessionsCloseAtTheirCutOffs() {
        // Open has passed: the screen starts on Close with Open dimmed, and an Open bid is refused.
        val screen = open(menu(open = "12:01 AM"), R.id.btnSingleDigit, SingleDigitActivity::class.java)
        // A past Open session is dimmed to 0.5 rather than hidden, so it can still be tapped. The
        // tap then leads to the refusal below.
        assertEquals(0.5f, screen.findViewById<View>(R.id.btnOpenSession).alpha, 0.01f)
        screen.tap(R.id.btnOpenSession)
        screen.type(R.id.etDigit, "4")
        screen.type(R.id.etPoints, "10")
        // The refusal names the Open cut-off time.
        assertEquals(app.getString(R.string.session_open_closed_exclaim_fmt, "12:01 AM"), toastAfter { screen.tap(R.id.btnAdd) })
        // The second add, with nothing retyped, lands in Close, as the row's session label shows.
        // So after the refusal the screen adds to Close.
        toastAfter { screen.tap(R.id.btnAdd) }
        assertEquals(app.getString(R.string.session_label_close), screen.row(R.id.rvBids, R.id.tvDigit, "4").findViewById<TextView>(R.id.tvSession).text)

        // Open's cut-off passes while its countdown still runs: the check that finds it moves the
        // screen to Close and to Close's countdown, so the old countdown's end leaves the screen open.
        val single = open(menu(open = "12:10 PM"), R.id.btnSingleDigit, SingleDigitActivity::class.java)
        // Both screens are opened before the clock moves, so Open is still running when their
        // countdowns start.
        val bulk = open(menu(open = "12:10 PM"), R.id.btnSingleDigitBulk, SingleDigitBulkActivity::class.java)
        // `moveClock` shifts the rule's clock forward past Open's 12:10 PM cut-off, without any
        // timer firing.
        standIn.moveClock(15)
        single.type(R.id.etDigit, "4")
        single.type(R.id.etPoints, "10")
        assertEquals(app.getString(R.string.session_open_closed_exclaim_fmt, "12:10 PM"), toastAfter { single.tap(R.id.btnAdd) })
        bulk.type(R.id.etPoints, "10")
        // The bulk screen checks the cut-off on a digit tap, since a tap is what adds a bid there.
        assertEquals(app.getString(R.string.session_open_closed_exclaim_fmt, "12:10 PM"), toastAfter { bulk.tap(R.id.btnDigit2) })
        // Runs timers long enough for Open's old countdown to end. Neither screen finishes,
        // because each has already moved to Close's countdown.
        passTime(11 * 60_000L)
        assertFalse(single.isFinishing)
        assertFalse(bulk.isFinishing)
        // Undoes the shift before the next screens are opened.
        standIn.moveClock(-15)

        // Both sessions over: neither session takes a bid.
        val over = open(menu(open = "12:01 AM", close = "12:02 AM"), R.id.btnSingleDigitBulk, SingleDigitBulkActivity::class.java)
        // With 12:01 AM and 12:02 AM both passed, both sessions refuse. The stake is typed so that
        // only the session checks can stop a bid.
        over.type(R.id.etPoints, "10")
        // Switching to Close is refused with the Close cut-off time.
        assertEquals(app.getString(R.string.session_close_closed_fmt, "12:02 AM"), toastAfter { over.tap(R.id.btnCloseSession) })
        assertEquals(app.getString(R.string.session_open_closed_exclaim_fmt, "12:01 AM"), toastAfter { over.tap(R.id.btnDigit2) })
        // Neither refusal added a bid.
        assertEquals("0", over.text(R.id.tvTotalBids))

        // A regular jodi needs the open session.
        lateinit var jodi: JodiActivity
        // The refusal happens while the activity is being set up, so it is captured by wrapping
        // `setup` itself.
        val refused = toastAfter {
            // Built directly rather than through the menu, without the flag that lets jodis run
            // past the open time.
            jodi = Robolectric.buildActivity(JodiActivity::class.java, Intent(app, JodiActivity::class.java)
                .putExtra("game_name", "KALYAN").putExtra("open_time", "12:01 AM")).setup().get()
        }
        assertEquals(app.getString(R.string.bet_toast_jodi_open_required), refused)
        // Without the open session, the regular jodi screen closes itself.
        assertTrue(jodi.isFinishing)
    }

    @Test
    fun stakesMustBeWholePointsWithinTheSettingsLimits() {
        // The limits are written into the backend settings before the screen opens, so the screen
        // reads min 20 and max 500 when it loads.
        backend.state.getAsJsonObject("settings").addProperty("min_bid", "20")
        backend.state.getAsJsonObject("settings").addProperty("max_bid", "500")
        val screen = open(menu(), R.id.btnSingleDigit, SingleDigitActivity::class.java)
        // Two characters fail the single digit check before the stake is looked at.
        screen.type(R.id.etDigit, "12")
        screen.type(R.id.etPoints, "50")
        assertEquals(app.getString(R.string.bet_enter_single_digit), toastAfter { screen.tap(R.id.btnAdd) })
        screen.type(R.id.etDigit, "5")
        // Zero fails as an invalid stake with a toast, while stakes outside the limits below get a
        // notice sheet instead.
        screen.type(R.id.etPoints, "0")
        assertEquals(app.getString(R.string.bet_please_enter_valid_points), toastAfter { screen.tap(R.id.btnAdd) })
        screen.type(R.id.etPoints, "10")
        // A stake of 10 is under the minimum of 20, and the sheet names the limit.
        assertEquals(app.getString(R.string.fp_msg_min_bid, 20), noticeAfter { screen.tap(R.id.btnAdd) })
        screen.type(R.id.etPoints, "600")
        // A stake of 600 is over the maximum of 500.
        assertEquals(app.getString(R.string.fp_msg_max_bid, 500), noticeAfter { screen.tap(R.id.btnAdd) })
        // No refused entry was added.
        assertEquals("0", screen.text(R.id.tvTotalBids))
    }

    @Test
    fun submitChecksTheWalletAgainAndShowsARefusal() {
        // The wallet is set below the 100 stake added next. The add still succeeds, and the
        // shortfall is caught at submit.
        backend.user("9876543210").addProperty("balance", 50.0)
        val screen = open(menu(), R.id.btnSingleDigit, SingleDigitActivity::class.java)
        screen.type(R.id.etDigit, "8")
        screen.type(R.id.etPoints, "100")
        toastAfter { screen.tap(R.id.btnAdd) }
        // The sheet quotes the balance with two decimals, 50.00.
        assertEquals(app.getString(R.string.bet_insufficient_balance_fmt, "50.00"), noticeAfter { screen.tap(R.id.btnSubmit) })
        // The refused submit leaves the button enabled, so the bids can be submitted again.
        assertTrue(screen.findViewById<View>(R.id.btnSubmit).isEnabled)

        // The server may still refuse the batch: its message shows and the bids stay for a retry.
        backend.user("9876543210").addProperty("balance", 1000.0)
        // The backend's batch call now fails with a stake-limit message. The app rewrites it in
        // its own words, keeping the two amounts 5,000 and 4,950.
        backend.on("PLACE_BID_BATCH") { Backend.fail("Daily stake limit reached for this market. Max ₹5,000 per session (already placed ₹4,950).") }
        val refusal = noticeAfter { screen.tap(R.id.btnSubmit) }
        assertEquals(app.getString(R.string.fp_msg_stake_server, "5,000", "4,950"), refusal)
        // Its error prefix in capitals, and a fair-play coverage refusal, are shown in the app's words too.
        backend.on("PLACE_BID_BATCH") { Backend.fail("ERROR: Minimum bid is ₹10") }
        // A message starting with "ERROR:" keeps an error prefix around the app's own minimum-bid
        // text for 10.
        val minimum = app.getString(R.string.bet_error_fmt, app.getString(R.string.fp_msg_min_bid, 10))
        assertEquals(minimum, noticeAfter { screen.tap(R.id.btnSubmit) })
        backend.on("PLACE_BID_BATCH") { Backend.fail("Fair-play coverage limit reached for Single Digit. You already hold 3 of 10 numbers for the Open session.") }
        // The coverage refusal is rebuilt from its parts: the game type, the held and total counts
        // 3 and 10, and the session phrase for Open. The blank slots stay empty.
        val coverage = app.getString(R.string.fp_msg_coverage_server, app.getString(R.string.fp_gt_single_digit), 3, 10, "",
            app.getString(R.string.fp_phrase_for_session, "Open"), "")
        assertEquals(coverage, noticeAfter { screen.tap(R.id.btnSubmit) })
        // Waiting for the button to show its normal label again means the last refusal has fully
        // finished.
        runUntil { screen.text(R.id.btnSubmit) == app.getString(R.string.bet_submit_bids) }
        assertFalse(screen.isFinishing)
        assertEquals("1", screen.text(R.id.tvTotalBids))
        // No refused batch charged the wallet, so it stays at 1000 and the one bid remains.
        assertEquals(1000.0, balance, 0.001)
    }
}
