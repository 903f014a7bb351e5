/*
 * Drives the home screen against the backend state held by the `standIn` rule, with the user
 * marked as signed in through preferences before each test. `home()` waits until three market
 * cards, the wallet text and the contact number have all loaded. Tests then check market cards,
 * results, the notification badge, settings, navigation, refresh and the chart screen, mostly by
 * reading views and the next started intent. The same file also feeds messages into
 * `MyFirebaseMessagingService` and checks where the notifications go, and it calls
 * `TimeUtils.computeOpeningStatus` directly with fixed clock times.
 */
package com.melvonor

import android.app.NotificationManager
import android.content.Intent
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import androidx.core.app.NotificationCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.switchmaterial.SwitchMaterial
import com.google.firebase.messaging.RemoteMessage
import com.google.gson.JsonObject
import com.melvonor.services.MyFirebaseMessagingService
import com.melvonor.ui.AddFundsActivity
import com.melvonor.ui.BankDetailsActivity
import com.melvonor.ui.ChartActivity
import com.melvonor.ui.GamePlayActivity
import com.melvonor.ui.HomeActivity
import com.melvonor.ui.LoginActivity
import com.melvonor.ui.WinningActivity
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
import unnamed.Game
import unnamed.PrefManager
import unnamed.TimeUtils
import java.time.LocalDateTime

/** Home: markets, results, badge, contact, settings, wallet, refresh, market, chart, navigation; push messages. */
@RunWith(RobolectricTestRunner::class)
class HomeTest {
    @get:Rule
    val standIn = StandIn()
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * A fresh `PrefManager` is made on each read, so values committed in the test are seen.
     */
    private val prefs get() = PrefManager(app).prefs

    @Before
    fun signIn() {
        // `last_seen_notification_id` is 1, so only notifications above id 1 count as unread.
        prefs.edit().putBoolean("is_logged_in", true).putString("user_mobile", "9876543210")
            .putInt("user_id", 1).putInt("last_seen_notification_id", 1).commit()
    }

    private fun home(): HomeActivity {
        val home = Robolectric.buildActivity(HomeActivity::class.java, Intent(app, HomeActivity::class.java)).setup().get()
        // The cards, wallet and contact number arrive separately, so all three conditions are
        // awaited. The later steps rely on each of them.
        runUntil { cards(home).adapter!!.itemCount == 3 && home.text(R.id.tvWalletBalance).isNotEmpty() && home.contactPhone.isNotEmpty() }
        return home
    }

    private fun cards(home: HomeActivity) = home.findViewById<RecyclerView>(R.id.rvGames)
    /**
     * Scrolls first because the list binds only positions near the screen. The wait covers the
     * layout pass that creates the holder.
     */
    private fun card(home: HomeActivity, position: Int): View {
        cards(home).scrollToPosition(position)
        runUntil { cards(home).findViewHolderForAdapterPosition(position) != null }
        return cards(home).findViewHolderForAdapterPosition(position)!!.itemView
    }
    private fun text(view: View, id: Int) = view.findViewById<TextView>(id).text.toString()
    /**
     * Finds a market in the backend state by id. Edits made to it before `home()` are what the
     * home screen loads.
     */
    private fun market(id: Int): JsonObject = standIn.backend.state.getAsJsonArray("markets").map { it.asJsonObject }.first { it["id"].asInt == id }
    /**
     * Each call consumes the intent, so repeated calls return successive started activities, or
     * null when none was started.
     */
    private fun next(home: HomeActivity) = shadowOf(home).nextStartedActivity

    /** The delivering host hands the service a message; ids are the post time in ms, so posts are spaced. */
    private fun post(service: MyFirebaseMessagingService, message: RemoteMessage) {
        service.onMessageReceived(message)
        // Without the gap, two posts in the same millisecond would share an id, and the second
        // would replace the first in the notification list. That would break the counts below.
        Thread.sleep(3)
    }

    @Test
    fun marketsWithTimesStateAndResults() {
        // Open and close both at midnight put both sessions in the past for any time of day, so
        // MILAN DAY reads closed.
        market(2).addProperty("open_time", "12:00 AM")
        market(2).addProperty("close_time", "12:00 AM")
        val home = home()
        // The result text arrives after the cards, so the test waits for KALYAN's
        // panna-digit-panna result.
        runUntil { text(card(home, 0), R.id.tvGameResult) == "123-64-789" }
        val kalyan = card(home, 0)
        assertEquals("KALYAN", text(kalyan, R.id.tvGameName))
        assertEquals("Open 03:45 PM | Close 05:45 PM", text(kalyan, R.id.tvGameTimes))
        // MILAN DAY now closes at midnight and MAIN BAZAR is marked closed.
        assertEquals(app.getString(R.string.home_status_closed), text(card(home, 1), R.id.tvGameStatus))
        // MAIN BAZAR at position 2 reads closed without any edit.
        assertEquals(app.getString(R.string.home_status_closed), text(card(home, 2), R.id.tvGameStatus))
        card(home, 1).findViewById<View>(R.id.btnPlay).performClick()
        // Tapping Play on a closed market shows a toast instead of opening a screen.
        assertEquals(app.getString(R.string.home_market_closed), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun walletBadgeContactAndSettings() {
        val home = home()
        // The main wallet text groups thousands with a comma, while the drawer header below does
        // not.
        assertEquals("₹ 1,000.00", home.text(R.id.tvWalletBalance))
        assertEquals("₹ 1000.00", home.navigationView.findViewById<TextView>(R.id.headerBalance).text.toString())
        runUntil { home.notificationBadge.visibility == View.VISIBLE }
        assertEquals("1", home.notificationBadge.text.toString())
        runUntil { home.findViewById<View>(R.id.tvAnnouncement).visibility == View.VISIBLE }
        assertEquals("Diwali bonus: 5% extra on every deposit today.", home.text(R.id.tvAnnouncement))
        val settings = app.getSharedPreferences("app_settings_prefs", 0)
        // The loaded settings are stored in their own preferences file, where the test reads them
        // directly.
        assertEquals(500, settings.getInt("min_withdraw", 0))
        assertEquals("https://play.example.com/lucky-star", settings.getString("share_link", null))

        home.findViewById<View>(R.id.btnCallSupport).performClick()
        // The support button dials the contact number loaded by `home()`.
        assertEquals("tel:9988776655", next(home).data.toString())
        home.findViewById<BottomNavigationView>(R.id.bottomNavigation).selectedItemId = R.id.bottom_chat
        // Picking chat in the bottom bar opens a link built from the same contact number.
        assertEquals("https://wa.me/9988776655", next(home).data.toString())
        home.findViewById<View>(R.id.btnAddFunds).performClick()
        assertEquals(AddFundsActivity::class.java.name, next(home).component!!.className)
    }

    @Test
    fun pullToRefreshReloadsEverything() {
        val home = home()
        standIn.backend.user("9876543210")!!.addProperty("balance", 1500.0)
        // A copy of KALYAN under id 4 adds a fourth market, and a third notification is added. The
        // refresh must bring in both, along with the new balance.
        standIn.backend.state.getAsJsonArray("markets").add(market(1).deepCopy().apply { addProperty("id", 4); addProperty("name", "TIME BAZAR") })
        standIn.backend.state.getAsJsonArray("notifications").add(JsonObject().apply { addProperty("id", 3); addProperty("title", "New market") })
        val swipe = home.findViewById<SwipeRefreshLayout>(R.id.swipeRefresh)
        swipe.isRefreshing = true
        // Setting `isRefreshing` from code does not call the listener, so the listener is read
        // from the layout's private field and called by hand, as a swipe would.
        val listener = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
        (listener.get(swipe) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        // The refresh counts as done once the spinner stops, the fourth card appears and the badge
        // shows 2.
        runUntil { !swipe.isRefreshing && cards(home).adapter!!.itemCount == 4 && home.notificationBadge.text.toString() == "2" }
        assertEquals("₹ 1,500.00", home.text(R.id.tvWalletBalance))
        assertEquals(4, cards(home).adapter!!.itemCount)
        assertEquals("2", home.notificationBadge.text.toString())
    }

    @Test
    fun openMarketStartsGamePlayWithItsExtras() {
        // Times of 11:59 PM keep KALYAN's sessions ahead, so its Play button opens the game
        // screen.
        market(1).addProperty("open_time", "11:59 PM")
        market(1).addProperty("close_time", "11:59 PM")
        // MAIN BAZAR's status is set to active, yet its card still reads closed below.
        market(3).addProperty("status", "active")
        val home = home()
        card(home, 0).findViewById<View>(R.id.btnPlay).performClick()
        val intent = next(home)
        assertEquals(GamePlayActivity::class.java.name, intent.component!!.className)
        assertEquals(1, intent.getIntExtra("game_id", 0))
        assertEquals("KALYAN", intent.getStringExtra("game_name"))
        assertEquals("11:59 PM", intent.getStringExtra("open_time"))
        // The defaults passed to these getters are true, so a false result means the extra was
        // sent as false.
        assertFalse(intent.getBooleanExtra("close_session_only", true))
        assertFalse(intent.getBooleanExtra("is_starline", true))
        // The holiday market reads closed though its times are ahead: the holiday notice, no screen.
        assertEquals(app.getString(R.string.home_status_closed), text(card(home, 2), R.id.tvGameStatus))
        card(home, 2).findViewById<View>(R.id.btnPlay).performClick()
        // A holiday market shows a notice sheet and starts no screen.
        assertNull(next(home))
        val notice = ShadowDialog.getLatestDialog() as BottomSheetDialog
        assertEquals("MAIN BAZAR is on holiday today.", notice.findViewById<TextView>(R.id.tvFpMessage)!!.text.toString())
    }

    @Test
    fun chartOpensAndShowsThePageWhenLoadedOrOnTimeout() {
        val home = home()
        card(home, 1).findViewById<View>(R.id.btnChart).performClick()
        // The market at position 1 has no chart, so its chart button only shows a toast.
        assertEquals(app.getString(R.string.chart_not_available), ShadowToast.getTextOfLatestToast())
        card(home, 0).findViewById<View>(R.id.btnChart).performClick()
        val intent = next(home)
        assertEquals("https://charts.example.com/kalyan-panel-chart", intent.getStringExtra("chart_url"))

        val chart = Robolectric.buildActivity(ChartActivity::class.java, intent).setup().get()
        val web = chart.findViewById<WebView>(R.id.webView)
        assertEquals("KALYAN Panel Chart", chart.findViewById<TextView>(R.id.tvTitle).text.toString())
        assertEquals("https://charts.example.com/kalyan-panel-chart", shadowOf(web).lastLoadedUrl)
        // The page stays hidden while it loads, until the page-finished callback shows it and
        // hides the progress bar.
        assertEquals(View.INVISIBLE, web.visibility)
        shadowOf(web).webViewClient.onPageFinished(web, shadowOf(web).lastLoadedUrl)
        assertEquals(View.VISIBLE, web.visibility)
        assertEquals(View.GONE, chart.findViewById<View>(R.id.progressBar).visibility)

        // A second chart screen gets no page-finished call, so only the timeout can reveal its
        // page.
        val slow = Robolectric.buildActivity(ChartActivity::class.java, intent).setup().get()
        passTime(14_000)
        // Still hidden at 14 s but shown by 15.5 s, so the timeout falls between the two.
        assertEquals(View.INVISIBLE, slow.findViewById<View>(R.id.webView).visibility)
        passTime(1_500)
        assertEquals(View.VISIBLE, slow.findViewById<View>(R.id.webView).visibility)
    }

    @Test
    fun navigationDrawerLogoutAndExit() {
        val home = home()
        home.findViewById<BottomNavigationView>(R.id.bottomNavigation).selectedItemId = R.id.bottom_winning
        val winning = next(home)
        assertEquals(WinningActivity::class.java.name, winning.component!!.className)
        // The winning screen is told it was opened from Home.
        assertTrue(winning.getBooleanExtra("from_home", false))
        home.findViewById<View>(R.id.btnMenu).performClick()
        home.navigationView.findViewById<View>(R.id.drawerRowBank).performClick()
        assertEquals(BankDetailsActivity::class.java.name, next(home).component!!.className)

        // Back on Home asks for confirmation in a dialog instead of leaving at once.
        @Suppress("DEPRECATION") home.onBackPressed()
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        dialog.findViewById<View>(R.id.btnExitYes).performClick()
        assertFalse(dialog.isShowing)
        assertTrue(home.isFinishing)

        // A new Home is needed because the first one finished when the exit was confirmed.
        val other = home()
        other.navigationView.findViewById<View>(R.id.drawerRowLogout).performClick()
        val login = next(other)
        assertEquals(LoginActivity::class.java.name, login.component!!.className)
        // Logout clears the task, so Back cannot return to Home, and it drops the signed-in flag.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK, login.flags)
        assertFalse(prefs.getBoolean("is_logged_in", false))
    }

    @Test
    fun pushMessagesFollowTheirKindAndTheDrawerSwitches() {
        // The service is built and called directly, so `onMessageReceived` runs on the test thread
        // and its notifications exist as soon as `post` returns.
        val service = Robolectric.buildService(MyFirebaseMessagingService::class.java).create().get()
        val manager = shadowOf(app.getSystemService(NotificationManager::class.java))
        // The panna and digit fields make this message a result. The general message carries only
        // a title and body.
        val result = RemoteMessage.Builder("host").addData("title", "KALYAN").addData("body", "Open result")
            .addData("open_panna", "123").addData("open_digit", "6").build()
        val general = RemoteMessage.Builder("host").addData("title", "Holiday").addData("body", "Markets closed on Sunday").build()

        post(service, result)
        post(service, general)
        // The two notifications are told apart by channel, not by their order in the list.
        val first = manager.allNotifications.first { it.channelId == "radhamatka_results" }
        val second = manager.allNotifications.first { it.channelId != "radhamatka_results" }
        assertEquals("radhamatka_results", first.channelId)
        assertEquals("KALYAN", first.extras.getCharSequence(NotificationCompat.EXTRA_TITLE).toString())
        assertEquals("android.app.Notification\$BigPictureStyle", first.extras.getString(NotificationCompat.EXTRA_TEMPLATE))
        // The result text is built from the panna and digit as "123-6", after the session label.
        assertEquals("🟢 OPEN SESSION • 123-6", first.extras.getCharSequence(NotificationCompat.EXTRA_TEXT).toString())
        val tap = shadowOf(first.contentIntent).savedIntent
        assertEquals(HomeActivity::class.java.name, tap.component!!.className)
        // Tapping the result notification reopens Home marked as coming from a notification.
        assertTrue(tap.getBooleanExtra("from_notification", false))
        assertEquals("RadhaMatka_notifications", second.channelId)
        assertEquals("Markets closed on Sunday", second.extras.getCharSequence(NotificationCompat.EXTRA_BIG_TEXT).toString())
        // Each notification keeps its own tap: the second still opens Home, without the first's extras, after the first is tapped.
        assertFalse(shadowOf(second.contentIntent).savedIntent.hasExtra("from_notification"))
        // Both taps still fire after the first, so each notification kept its own pending intent.
        first.contentIntent.send()
        second.contentIntent.send()
        assertEquals(HomeActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
        assertEquals(HomeActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)

        // The drawer's switches turn each kind off.
        val home = home()
        // Turning off the result switch stops result messages, so the count stays at 2, while
        // general messages still post and make 3.
        home.navigationView.findViewById<View>(R.id.drawerRowResultNotif).findViewById<SwitchMaterial>(R.id.drawerNotificationSwitch).performClick()
        post(service, result)
        assertEquals(2, manager.allNotifications.size)
        post(service, general)
        assertEquals(3, manager.allNotifications.size)
        // With the general switch off too, the next general message is dropped and the count stays
        // at 3.
        home.navigationView.findViewById<View>(R.id.drawerRowGeneralNotif).findViewById<SwitchMaterial>(R.id.drawerNotificationSwitch).performClick()
        post(service, general)
        assertEquals(3, manager.allNotifications.size)

        // A new token is stored in preferences.
        service.onNewToken("fcm-token-1")
        assertEquals("fcm-token-1", prefs.getString("firebase_token", null))
    }

    @Test
    fun resultOrGeneralIsDecidedByAnyResultSign() {
        val service = Robolectric.buildService(MyFirebaseMessagingService::class.java).create().get()
        val manager = shadowOf(app.getSystemService(NotificationManager::class.java))
        // The first four each carry a different sign of a result: "Result" in the title, a session
        // name in the body, a `type` of market_result, or a `session` field. The fifth has none
        // and stays general, even though its body starts with "Open".
        val messages = listOf(
            mapOf("title" to "Kalyan Result", "body" to "Declared"),
            mapOf("title" to "News", "body" to "Kalyan Close is out"),
            mapOf("title" to "News", "body" to "x", "type" to "market_result"),
            mapOf("title" to "News", "body" to "x", "session" to "Close"),
            mapOf("title" to "News", "body" to "Open the app for offers"),
        )
        for (data in messages) post(service, RemoteMessage.Builder("host").setData(data).build())
        // Sorting by post time lines the notifications up with the message list, whatever order
        // the manager keeps them in.
        assertEquals(listOf("radhamatka_results", "radhamatka_results", "radhamatka_results", "radhamatka_results", "RadhaMatka_notifications"),
            manager.allNotifications.sortedBy { it.`when` }.map { it.channelId })
    }

    @Test
    fun marketStateFollowsItsTimes() {
        // The close time is written as "5:45pm", lowercase and without a leading zero, so the
        // parser must accept both styles.
        val game = com.google.gson.Gson().fromJson("""{"open_time":"03:45 PM","close_time":"5:45pm","status":"active"}""", Game::class.java)
        // The trailing arguments of `at` are the third and fifth parameters. The other boolean and
        // the final 0 stay fixed.
        fun at(h: Int, m: Int, skipOpen: Boolean = false, single: Boolean = false) =
            TimeUtils.computeOpeningStatus(game, LocalDateTime.of(2026, 1, 1, h, m), skipOpen, false, single, 0)
        // The status is 1 until the open minute, 2 from 15:45 through 17:44, and 3 from the close
        // minute 17:45.
        assertEquals(1, at(15, 44))
        assertEquals(2, at(15, 45))
        assertEquals(2, at(17, 44))
        assertEquals(3, at(17, 45))
        // With the third argument true, 10:00, which is before open, already gives 2.
        assertEquals(2, at(10, 0, skipOpen = true))
        // With the fifth argument true, 17:44 gives 1 instead of 2.
        assertEquals(1, at(17, 44, single = true))
        // The fourth argument true gives 3 even at 10:00, before either time.
        assertEquals(3, TimeUtils.computeOpeningStatus(game, LocalDateTime.of(2026, 1, 1, 10, 0), false, true, false, 0))
        val closed = com.google.gson.Gson().fromJson("""{"open_time":"11:00 PM","close_time":"11:30 PM","status":" Closed "}""", Game::class.java)
        // A status of " Closed ", with spaces and a capital, still gives 3 hours before the
        // market's times.
        assertEquals(3, TimeUtils.computeOpeningStatus(closed, LocalDateTime.of(2026, 1, 1, 10, 0), false, false, false, 0))
    }

    @Test
    fun badgeShowsTheUnreadCountCappedAt99() {
        val home = home()
        runUntil { home.notificationBadge.visibility == View.VISIBLE }
        // Counts up to 99 show as they are, and anything above shows as "99+".
        for ((count, shown) in listOf(5 to "5", 99 to "99", 150 to "99+")) {
            home.updateNotificationBadge(count)
            assertEquals(shown, home.notificationBadge.text.toString())
        }
        // A count of zero hides the badge.
        home.updateNotificationBadge(0)
        assertEquals(View.GONE, home.notificationBadge.visibility)
        // Everything read: the stand-in counts nothing above the last seen id.
        prefs.edit().putInt("last_seen_notification_id", 2).commit()
        // The fetch reports its answer after the manual 7 is set. The badge ends hidden, so the
        // fetched count, with nothing above id 2, overrides the manual one.
        home.fetchNotificationCount(0)
        home.updateNotificationBadge(7)
        runUntil { home.notificationBadge.visibility == View.GONE }
    }
}
