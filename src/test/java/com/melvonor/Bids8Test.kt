package com.melvonor

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.melvonor.ui.FullSangamActivity
import com.melvonor.ui.GamePlayActivity
import com.melvonor.ui.HalfSangamActivity
import com.melvonor.ui.HomeActivity
import com.melvonor.ui.MainGaliDisawarActivity
import com.melvonor.ui.MotorActivity
import com.melvonor.ui.SPDPTPActivity
import com.melvonor.ui.StarlineActivity
import com.melvonor.ui.WinningActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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

/** SP DP TP, motor, half and full sangam, Starline and Gali Disawar, opened as the market menu opens them. */
@RunWith(RobolectricTestRunner::class)
class Bids8Test {
    @get:Rule
    val standIn = StandIn()
    private val backend get() = standIn.backend
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * The balance is read live from the backend, so each assert sees it after the latest submit.
     */
    private val balance get() = backend.user("9876543210").get("balance").asDouble

    @Before
    fun signIn() {
        PrefManager(app).prefs.edit().putString("user_mobile", "9876543210").putInt("user_id", 1).commit()
        // This clears earlier toasts so that `toast()` only returns one shown during this test.
        ShadowToast.reset()
    }

    /** The extras GamePlayActivity.openGameActivity sends. */
    private fun <T : Activity> openBid(type: Class<T>, gameType: String, gtype: Int, openTime: String = "11:58 PM"): T {
        // The default open 11:58 PM and close 11:59 PM keep both sessions ahead for most of the
        // day. Passing 12:00 AM puts the open session in the past.
        val intent = Intent(app, type).putExtra("game_id", 1).putExtra("game_name", "KALYAN")
            .putExtra("game_type", gameType).putExtra("gtype", gtype).putExtra("open_time", openTime)
            .putExtra("close_time", "11:59 PM").putExtra("close_session_only", false).putExtra("is_starline", false)
        return Robolectric.buildActivity(type, intent).setup().get()
    }

    private fun toast() = ShadowToast.getTextOfLatestToast()

    /** Taps a control of Home and opens the screen it starts. */
    private fun <T : Activity> fromHome(control: Int, type: Class<T>): T {
        val home = open(HomeActivity::class.java)
        home.tap(control)
        val sent = shadowOf(home).nextStartedActivity
        assertEquals(type.name, sent.component!!.className)
        return Robolectric.buildActivity(type, sent).setup().get()
    }

    private fun row(list: RecyclerView, position: Int): View {
        // RecyclerView binds rows only after layout, so this waits until the row at that position
        // exists.
        runUntil { list.findViewHolderForAdapterPosition(position) != null }
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }

    private fun addMarket(name: String, type: String, time: String, holiday: Boolean = false) {
        // The id is derived from the name with `hashCode()`, so each added market name gets its
        // own id.
        backend.state.getAsJsonArray("markets").add(JsonParser.parseString(
            """{"id": ${name.hashCode()}, "name": "$name", "market_type": "$type", "open_time": "$time",
               "close_time": "$time", "status": "active", "is_holiday": $holiday, "chart_url": ""}"""))
    }

    @Test
    fun spDpTpBuildsTheDoublePanasOfADigitAndSubmitsThem() {
        val screen = openBid(SPDPTPActivity::class.java, "SP DP TP", 3)
        // This screen formats the balance as "₹1000.0", while Motor and the sangam screens show
        // "₹1000".
        runUntil { screen.text(R.id.tvBalance) == "₹1000.0" }
        // For digit 1 with only double panas ticked there are nine panas. Removing one leaves 8,
        // and 8 × 10 points gives ₹80 and a balance of 920.
        screen.findViewById<CheckBox>(R.id.cbDoublePana).isChecked = true
        screen.type(R.id.etDigit, "1")
        screen.tap(R.id.btnFetchPanas)
        assertEquals("9 panas", screen.text(R.id.tvPanaCount))
        tap(row(screen.findViewById(R.id.rvPanas), 0).findViewById(R.id.btnRemove))
        assertEquals("8 panas", screen.text(R.id.tvPanaCount))
        screen.type(R.id.etPoints, "10")
        assertEquals("₹80", screen.text(R.id.tvTotalPoints))
        screen.tap(R.id.btnSubmit)
        runUntil { screen.isFinishing }
        assertEquals("8 bids placed successfully", toast())
        assertEquals(920.0, balance, 0.001)
    }

    @Test
    fun motorTurnsTypedDigitsIntoPanasAndSubmitsTheTappedOnes() {
        val screen = openBid(MotorActivity::class.java, "SP Motor", 3)
        runUntil { screen.text(R.id.tvBalance) == "₹1000" }
        screen.type(R.id.etDigits, "1234")
        val chips = screen.findViewById<ChipGroup>(R.id.chipGroupPanas)
        // Four digits give C(4,3) = 4 three-digit panas, each written in ascending order.
        assertEquals(listOf("123", "124", "134", "234"), (0 until chips.childCount).map { (chips.getChildAt(it) as Chip).text.toString() })
        screen.type(R.id.etPoints, "20")
        // The points are typed before the chips are tapped, because a tap adds a bid at the typed
        // stake.
        tap(chips.getChildAt(0))
        assertEquals("Bid added for pana 123", toast())
        tap(chips.getChildAt(3))
        // A second tap on the same pana does not add a second bid, so the total stays at 2.
        tap(chips.getChildAt(3))
        assertEquals("2", screen.text(R.id.tvTotalBids))
        tap(row(screen.findViewById(R.id.rvBids), 0).findViewById(R.id.btnDelete))
        assertEquals("1", screen.text(R.id.tvTotalBids))
        assertEquals("₹20", screen.text(R.id.tvTotalPoints))
        screen.tap(R.id.btnSubmit)
        runUntil { screen.isFinishing }
        assertEquals("Bids placed successfully", toast())
        // One bid of 20 is left after the delete, so the balance is 1000 − 20 = 980.
        assertEquals(980.0, balance, 0.001)
    }

    @Test
    fun halfSangamTakesOpenAndCloseBidsAndSubmitsThem() {
        val screen = openBid(HalfSangamActivity::class.java, "Half Sangam", 6)
        runUntil { screen.text(R.id.tvBalance) == "₹1000" }
        screen.type(R.id.etOpenDigit, "5")
        screen.type(R.id.etClosePanna, "123")
        screen.type(R.id.etOpenPoints, "10")
        // An open bid pairs an open digit with a close panna. A close bid pairs an open panna with
        // a close digit.
        screen.tap(R.id.btnAddOpenBid)
        assertEquals("Bid added", toast())
        screen.tap(R.id.btnCloseSession)
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.cardCloseSession).visibility)
        screen.type(R.id.etOpenPanna, "456")
        screen.type(R.id.etCloseDigit, "7")
        screen.type(R.id.etClosePoints, "20")
        screen.tap(R.id.btnAddCloseBid)
        assertEquals("30", screen.text(R.id.tvTotalPoints))
        // A bid added while the submission runs is neither sent nor cleared with the sent ones.
        screen.findViewById<View>(R.id.btnSubmit).performClick()
        // `performClick` is used here so that the new bid is added while the submit is still
        // running.
        screen.type(R.id.etOpenPanna, "789")
        screen.type(R.id.etCloseDigit, "2")
        screen.type(R.id.etClosePoints, "40")
        screen.findViewById<View>(R.id.btnAddCloseBid).performClick()
        runUntil { toast()?.startsWith("All") == true }
        assertEquals("All 2 bids placed successfully!", toast())
        // Only the two sent bids are charged: 1000 − (10 + 20) = 970. The bid of 40 stays listed.
        runUntil { screen.text(R.id.tvBalance) == "₹970" }
        assertEquals("1", screen.text(R.id.tvTotalBids))
        assertEquals("40", screen.text(R.id.tvTotalPoints))
    }

    @Test
    fun fullSangamSubmitsAndAsksBeforeDroppingTypedInput() {
        val screen = openBid(FullSangamActivity::class.java, "Full Sangam", 7)
        runUntil { screen.text(R.id.tvBalance) == "₹1000" }
        screen.type(R.id.etOpenPanna, "123")
        screen.type(R.id.etClosePanna, "456")
        screen.type(R.id.etPoints, "50")
        screen.tap(R.id.btnAdd)
        // A bid added while the submission runs is neither sent nor cleared with the sent one.
        screen.findViewById<View>(R.id.btnSubmit).performClick()
        screen.type(R.id.etOpenPanna, "789")
        screen.type(R.id.etClosePanna, "120")
        screen.type(R.id.etPoints, "30")
        screen.findViewById<View>(R.id.btnAdd).performClick()
        runUntil { toast()?.startsWith("All") == true }
        assertEquals("All 1 bids placed successfully!", toast())
        // Only the sent bid of 50 is charged: 1000 − 50 = 950.
        runUntil { screen.text(R.id.tvBalance) == "₹950" }
        assertEquals("1", screen.text(R.id.tvTotalBids))
        // Typed points count as unsaved input, so Back asks for confirmation before closing.
        screen.type(R.id.etPoints, "5")
        screen.tap(R.id.btnBack)
        assertFalse(screen.isFinishing)
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        tap(dialog.getButton(AlertDialog.BUTTON_POSITIVE))
        assertTrue(screen.isFinishing)
    }

    @Test
    fun starlineListsSlotsWithWalletAndOpensTheirBidMenuAndHistory() {
        addMarket("STARLINE 11:59 PM", "starline", "11:59 PM")
        val screen = fromHome(R.id.btnStarline, StarlineActivity::class.java)
        val grid = screen.findViewById<RecyclerView>(R.id.rvStarlineGames)
        // The two seeded Starline slots come first, so the slot added above is at position 2.
        runUntil { grid.adapter!!.itemCount == 3 && screen.text(R.id.tvWalletBalance) == "₹1000.0" }
        val card = row(grid, 2)
        assertEquals("11:59 PM", card.findViewById<TextView>(R.id.tvStarlineTime).text.toString())
        tap(card.findViewById(R.id.btnStarlinePlay))
        val play = shadowOf(screen).nextStartedActivity
        assertEquals(GamePlayActivity::class.java.name, play.component!!.className)
        assertEquals("STARLINE 11:59 PM", play.getStringExtra("game_name"))
        assertEquals("11:59 PM", play.getStringExtra("open_time"))
        assertTrue(play.getBooleanExtra("is_starline", false))
        screen.tap(R.id.tabHistory)
        val history = shadowOf(screen).nextStartedActivity
        assertEquals(WinningActivity::class.java.name, history.component!!.className)
        // History opens filtered to this market type.
        assertEquals("starline", history.getStringExtra("extra_market_type"))
    }

    @Test
    fun galiDisawarShowsRatesSlotsResultsAndOpensTheMenuAndHistory() {
        addMarket("NIGHT GALI", "galidesawar", "11:59 PM")
        val screen = fromHome(R.id.btnGaliDisawar, MainGaliDisawarActivity::class.java)
        val list = screen.findViewById<RecyclerView>(R.id.rvGaliGames)
        // Rates show as "min-max" without spaces here. Row 0's today result is 58.
        runUntil { screen.text(R.id.tvRateJodi) == "10-950" && list.adapter!!.itemCount == 3 && row(list, 0).findViewById<TextView>(R.id.tvSlotResultToday).text == "58" }
        assertEquals("10-95", screen.text(R.id.tvRateSingleDigit))
        assertEquals("Closed", row(list, 0).findViewById<TextView>(R.id.tvSlotStatus).text.toString())
        assertEquals("24", row(list, 1).findViewById<TextView>(R.id.tvSlotResultYesterday).text.toString())
        val night = row(list, 2)
        // The slot at 11:59 PM is still ahead, so it shows Open.
        assertEquals("Open", night.findViewById<TextView>(R.id.tvSlotStatus).text.toString())
        tap(night.findViewById(R.id.btnPlayGame))
        val play = shadowOf(screen).nextStartedActivity
        assertEquals(GamePlayActivity::class.java.name, play.component!!.className)
        assertTrue(play.getBooleanExtra("is_gali_disawar", false))
        screen.tap(R.id.btnGaliBidHistory)
        assertEquals("galidesawar", shadowOf(screen).nextStartedActivity.getStringExtra("extra_market_type"))
    }

    @Test
    fun panaTablesAndMotorSetsHoldTheRightPanas() {
        // The ank of a pana is its digit sum mod 10. For example, 128 gives 11, and 11 mod 10 is
        // 1.
        fun ank(pana: String) = pana.sumOf { it.digitToInt() } % 10
        // Each triple holds a table, the number of distinct digits in every pana, and the panas
        // per ank. So each ank has 12 single panas, 9 double panas and 1 triple pana.
        for ((table, distinct, size) in listOf(Triple(SPDPTPActivity.SINGLE_PANAS, 3, 12), Triple(SPDPTPActivity.DOUBLE_PANAS, 2, 9), Triple(SPDPTPActivity.TRIPLE_PANAS, 1, 1))) {
            assertEquals((0..9).toSet(), table.keys)
            for ((digit, panas) in table) {
                assertEquals(size, panas.toSet().size)
                panas.forEach { assertEquals(it, distinct, it.toSet().size); assertEquals(it, digit, ank(it)) }
            }
        }
        val screen = openBid(MotorActivity::class.java, "DP Motor", 4)
        screen.type(R.id.etDigits, "12")
        val chips = screen.findViewById<ChipGroup>(R.id.chipGroupPanas)
        // DP Motor pairs each typed digit with another one repeated: "12" gives 112 and 122. A
        // single digit gives none.
        assertEquals(listOf("112", "122"), (0 until chips.childCount).map { (chips.getChildAt(it) as Chip).text.toString() })
        screen.type(R.id.etDigits, "9")
        assertEquals(0, chips.childCount)
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.tvNoPanas).visibility)
    }

    @Test
    fun sangamChecksTheirFieldsAndCloseAtTheOpenTime() {
        val half = openBid(HalfSangamActivity::class.java, "Half Sangam", 6)
        // Each field is checked in turn. A bid is refused before anything else is checked once one
        // field fails.
        half.type(R.id.etOpenDigit, "x")
        half.tap(R.id.btnAddOpenBid)
        assertEquals("Digit must be 0-9", toast())
        half.type(R.id.etOpenDigit, "5")
        half.type(R.id.etClosePanna, "12")
        half.tap(R.id.btnAddOpenBid)
        assertEquals("Panna must be 3 digits", toast())
        half.type(R.id.etClosePanna, "123")
        half.type(R.id.etOpenPoints, "0")
        half.tap(R.id.btnAddOpenBid)
        assertEquals("Please enter valid points", toast())
        // With no bids added, Submit is refused locally.
        half.tap(R.id.btnSubmit)
        assertEquals("Please add at least one bid", toast())

        val full = openBid(FullSangamActivity::class.java, "Full Sangam", 7)
        full.type(R.id.etOpenPanna, "123")
        full.type(R.id.etClosePanna, "45")
        full.tap(R.id.btnAdd)
        assertEquals("Close panna must be 3 digits", toast())

        // With open at 12:00 AM, the open session has already passed, so both sangam screens
        // refuse and close while starting.
        val lateHalf = openBid(HalfSangamActivity::class.java, "Half Sangam", 6, openTime = "12:00 AM")
        assertEquals("Half Sangam betting is closed. Open session has ended.", toast())
        assertTrue(lateHalf.isFinishing)
        val lateFull = openBid(FullSangamActivity::class.java, "Full Sangam", 7, openTime = "12:00 AM")
        assertEquals("Full Sangam requires Open session. Market is closed for Full Sangam.", toast())
        assertTrue(lateFull.isFinishing)
    }

    @Test
    fun starlineSlotStateFollowsHolidayResultAndTime() {
        // The seeded Starline slots are removed, so the grid holds only the four slots added
        // below.
        backend.state.getAsJsonArray("markets").removeAll { (it as JsonObject).get("market_type").asString == "starline" }
        addMarket("HOLIDAY SLOT", "starline", "11:59 PM", holiday = true)
        addMarket("PAST SLOT", "starline", "12:00 AM")
        addMarket("LATE SLOT", "starline", "11:59 PM")
        addMarket("DECLARED SLOT", "starline", "11:59 PM")
        backend.state.getAsJsonArray("results").add(JsonParser.parseString(
            """{"game_name": "DECLARED SLOT", "open": "123-6", "close": "4-789", "result": "123-64-789", "days_ago": 0}"""))
        val screen = open(StarlineActivity::class.java)
        val grid = screen.findViewById<RecyclerView>(R.id.rvStarlineGames)
        // The result is shown as its open and close parts joined by a dash, not as the "result"
        // field.
        runUntil { grid.adapter!!.itemCount == 4 && row(grid, 3).findViewById<TextView>(R.id.tvStarlineResult).text == "123-6-4-789" }
        val states = (0..3).map { row(grid, it).findViewById<TextView>(R.id.tvStarlineStatus).text.toString() }
        // A holiday wins first. After that, a declared result or a passed time shows Closed, and a
        // future undeclared slot shows Running.
        assertEquals(listOf("Holiday", "Closed", "Running", "Closed"), states)
        tap(row(grid, 1).findViewById(R.id.btnStarlinePlay))
        // A Closed slot refuses play with a toast instead of opening the bid menu.
        assertEquals("This market is closed for now", toast())
    }
}
