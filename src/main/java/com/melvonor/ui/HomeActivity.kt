/*
 * Runs the home screen: onCreate looks up the views and wires the buttons, drawer, bottom
 * navigation, pull-to-refresh and window insets. It then starts background loads of settings,
 * games, results and contact data. Each loader runs as a coroutine on Dispatchers.IO in
 * lifecycleScope and is handed this activity, and public methods such as loadTickers, fetchResults
 * and updateAnnouncement are the entry points it can call back into. Games and results meet in
 * GamesAdapter, which matches a result to a market by the name form from gameKeyFor and works out
 * each market's state when a row is bound. onResume refreshes the wallet and notification count
 * and starts one status job, which onPause stops.
 */
package com.melvonor.ui

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.core.view.GravityCompat
import androidx.core.view.ViewCompat
import androidx.core.widget.NestedScrollView
import androidx.drawerlayout.widget.DrawerLayout
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.melvonor.R
import java.time.LocalDateTime
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import unnamed.BaseActivity
import unnamed.ClickHandler
import unnamed.ContentInsetsListener
import unnamed.DispatchingCallback
import unnamed.Game
import unnamed.GameChartClickListener
import unnamed.GameResult
import unnamed.NavDrawerHelper
import unnamed.NavigationInsetsListener
import unnamed.OpenWalletClickListener
import unnamed.PrefManager
import unnamed.RulesDialog
import unnamed.TimeUtils
import unnamed.ToastHelper
import unnamed.UiActionRunnable
import unnamed.WalletFetchCoroutine

/**
 * The home screen: the markets with their times, state and latest result, the wallet bar, the
 * notification badge, the support contact, the announcement, the drawer and the bottom navigation.
 */
class HomeActivity : BaseActivity() {
    lateinit var prefManager: PrefManager
    lateinit var notificationBadge: TextView
    lateinit var btnAddFunds: View
    lateinit var tvWalletBalance: TextView
    lateinit var navigationView: NestedScrollView
    lateinit var bottomNavigation: BottomNavigationView
    lateinit var swipeRefresh: SwipeRefreshLayout
    private lateinit var drawerLayout: DrawerLayout
    private lateinit var tvAnnouncement: TextView
    private var statusJob: Job? = null

    var isPendingUpdate = false
    var marketType = "main"
    val gamesAdapter = GamesAdapter()
    /**
     * GamesAdapter never reads this map directly; it binds from its own copy made in
     * updateResults.
     */
    val results = mutableMapOf<String, GameResult>()
    /**
     * Read by the call button's lambda at tap time and by openWhatsappSupport. The empty value it
     * starts with counts as no number available.
     */
    var contactPhone = ""
    /**
     * Text for updateAnnouncement; a blank value hides the announcement view instead of showing an
     * empty bar.
     */
    var lastMessage = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_home)
        prefManager = PrefManager(this)

        drawerLayout = findViewById(R.id.drawerLayout)
        navigationView = findViewById(R.id.navigationView)
        bottomNavigation = findViewById(R.id.bottomNavigation)
        notificationBadge = findViewById(R.id.tvNotificationBadge)
        tvWalletBalance = findViewById(R.id.tvWalletBalance)
        btnAddFunds = findViewById(R.id.btnAddFunds)
        tvAnnouncement = findViewById(R.id.tvAnnouncement)
        swipeRefresh = findViewById(R.id.swipeRefresh)
        val rvGames = findViewById<RecyclerView>(R.id.rvGames)
        rvGames.layoutManager = LinearLayoutManager(this)
        rvGames.adapter = gamesAdapter

        findViewById<View>(R.id.btnMenu).setOnClickListener { drawerLayout.openDrawer(GravityCompat.START) }
        findViewById<View>(R.id.notificationContainer)
            .setOnClickListener { openActivity(NotificationsActivity::class.java) }
        // The lambda reads contactPhone when tapped, so a number that arrives after onCreate is
        // still used.
        findViewById<View>(R.id.btnCallSupport)
            .setOnClickListener { ClickHandler(contactPhone, this).onClick(it) }
        findViewById<View>(R.id.walletBar)
            .setOnClickListener(OpenWalletClickListener(0) { openActivity(WalletActivity::class.java) })
        btnAddFunds.setOnClickListener {
            // Press feedback: the button shrinks, then UiActionRunnable scales it back.
            it.animate().scaleX(0.92f).scaleY(0.92f).setDuration(80L)
                .withEndAction(UiActionRunnable(this, 1)).start()
            // The page opens straight away; it does not wait for the shrink animation to end.
            openActivity(AddFundsActivity::class.java)
        }
        findViewById<View>(R.id.btnStarline).setOnClickListener { openActivity(StarlineActivity::class.java) }
        findViewById<View>(R.id.btnGaliDisawar).setOnClickListener { openActivity(MainGaliDisawarActivity::class.java) }

        NavDrawerHelper.populateDrawer(navigationView)
        NavDrawerHelper.bindNotificationSwitches(navigationView)
        // Drawer rows are sent to navigateTo by their view id.
        NavDrawerHelper.bindClickListeners(navigationView, drawerLayout) { id -> navigateTo(id) }
        NavDrawerHelper.highlightSelectedRow(navigationView, R.id.nav_home)

        // Home is selected before the listener is attached, so this selection does not pass
        // through NavigationInsetsListener.
        bottomNavigation.selectedItemId = R.id.bottom_home
        bottomNavigation.setOnItemSelectedListener(NavigationInsetsListener(this, 0))
        swipeRefresh.setOnRefreshListener(DispatchingCallback(this, 6))

        // The dp values become pixels: at density 2.75, 8 and 56 become 22 and 154.
        val density = resources.displayMetrics.density
        ViewCompat.setOnApplyWindowInsetsListener(
            drawerLayout,
            ContentInsetsListener(
                findViewById(R.id.homeStatusBarSpacer), drawerLayout, bottomNavigation,
                0, rvGames, (8 * density).toInt(), (56 * density).toInt()
            )
        )

        // The settings go first so the announcement they carry is there when the games arrive.
        lifecycleScope.launch(Dispatchers.IO) {
            FetchSettingsCoroutine(this@HomeActivity, 0, 3)
            FetchGamesJob(0, 3, this@HomeActivity).run()
        }
        // Results and contact data load in their own coroutines, alongside the settings-then-games
        // chain rather than after it.
        fetchResults(0)
        loadBanners(0)
    }

    override fun onResume() {
        super.onResume()
        // On every return to this screen the drawer is rebuilt and the wallet and notification
        // count are fetched again, so changes made on other pages show here.
        NavDrawerHelper.populateDrawer(navigationView)
        fetchWallet(0, null)
        fetchNotificationCount(0)
        // The old status job is cancelled first, so at most one runs. onPause cancels and clears
        // it, so it only runs while the screen is resumed.
        statusJob?.cancel()
        statusJob = lifecycleScope.launch { refreshStatus() }
    }

    override fun onPause() {
        statusJob?.cancel()
        statusJob = null
        super.onPause()
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        // Back first closes an open drawer; only with the drawer shut does it ask whether to
        // leave.
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawers()
            return
        }
        val dialog = Dialog(this)
        dialog.setContentView(R.layout.dialog_exit)
        dialog.findViewById<View>(R.id.btnExitYes).setOnClickListener(ClickHandler(dialog, 2, this))
        dialog.findViewById<View>(R.id.btnExitNo).setOnClickListener { dialog.dismiss() }
        dialog.show()
    }

    /**
     * Each fetch method starts its own IO coroutine in lifecycleScope and passes on the given
     * attempt value together with 3. The coroutines are cancelled when the activity is destroyed.
     */
    fun loadTickers(attempt: Int) {
        lifecycleScope.launch(Dispatchers.IO) { FetchGamesJob(attempt, 3, this@HomeActivity).run() }
    }

    fun fetchResults(retry: Int) {
        lifecycleScope.launch(Dispatchers.IO) { fetchResultsCoroutine(this@HomeActivity, retry, 3) }
    }

    fun fetchNotificationCount(retry: Int) {
        lifecycleScope.launch(Dispatchers.IO) { fetchNotificationCountCoroutine(this@HomeActivity, retry, 3) }
    }

    fun loadBanners(attempt: Int) {
        lifecycleScope.launch(Dispatchers.IO) { FetchContactInfoJob(attempt, 3, this@HomeActivity).run() }
    }

    fun fetchSettings(retry: Int) {
        lifecycleScope.launch(Dispatchers.IO) { FetchSettingsCoroutine(this@HomeActivity, retry, 3) }
    }

    /**
     * Unlike the other fetchers, this launches nothing itself. It hands WalletFetchCoroutine the
     * stored mobile number (empty when none is stored), the attempt, 3 and the optional onDone,
     * which onResume leaves null.
     */
    fun fetchWallet(attempt: Int, onDone: (() -> Unit)?) {
        WalletFetchCoroutine(this).fetchWallet(prefManager.getMobile().orEmpty(), attempt, 3, onDone)
    }

    fun updateNotificationBadge(count: Int) {
        NotificationBadgeUpdate(this, count).run()
    }

    fun updateAnnouncement() {
        tvAnnouncement.text = lastMessage
        tvAnnouncement.visibility = if (lastMessage.isBlank()) View.GONE else View.VISIBLE
    }

    /**
     * The adapter looks up results under this form of the market name, so result keys must use the
     * same normalization.
     */
    fun gameKeyFor(name: String?): String = TimeUtils.normalize(name)

    /**
     * Rebinds every row, which also recomputes each market's state from the current time.
     */
    fun refreshResultViews() {
        gamesAdapter.notifyDataSetChanged()
    }

    fun openWhatsappSupport() {
        // Only digits are kept: "+1 (555) 010-2030" becomes "15550102030". With no digits at all,
        // including an empty contactPhone, a toast is shown instead.
        val digits = contactPhone.filter { it.isDigit() }
        if (digits.isEmpty()) {
            showToast(getString(R.string.support_number_unavailable))
            return
        }
        // startActivity throws when no app can open the link; the catch turns that into a toast.
        try {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://wa.me/$digits")))
        } catch (e: Exception) {
            showToast(getString(R.string.support_open_failed))
        }
    }

    /** Opens a page on top of Home; the page returns here on Back. */
    fun openActivity(target: Class<*>) {
        startActivity(Intent(this, target).putExtra("from_home", true))
    }

    fun showToast(message: String) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
    }

    /**
     * Ids not listed here fall through and do nothing.
     */
    private fun navigateTo(id: Int) {
        when (id) {
            R.id.nav_wallet -> openActivity(WalletActivity::class.java)
            R.id.nav_bank -> openActivity(BankDetailsActivity::class.java)
            R.id.nav_change_password -> openActivity(ChangePasswordActivity::class.java)
            R.id.nav_settings -> openActivity(ProfileActivity::class.java)
            R.id.nav_language -> openActivity(LanguageSelectActivity::class.java)
            R.id.nav_rules -> RulesDialog.showRulesDialog(this)
            R.id.nav_winning -> openActivity(WinningActivity::class.java)
            R.id.nav_game_rate -> openActivity(GameRatesActivity::class.java)
            R.id.nav_youtube -> try {
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.drawer_youtube_default_url))))
            } catch (e: Exception) {
                showToast(getString(R.string.toast_could_not_open_youtube))
            }
            R.id.nav_share -> {
                // The share link comes from the app_settings_prefs preferences. A missing or blank
                // link gives a toast instead of a share chooser.
                val shareLink = getSharedPreferences("app_settings_prefs", Context.MODE_PRIVATE)
                    .getString("share_link", "").orEmpty()
                if (shareLink.isBlank()) {
                    showToast(getString(R.string.toast_share_unavailable))
                } else {
                    val share = Intent(Intent.ACTION_SEND).setType("text/plain")
                        .putExtra(Intent.EXTRA_TEXT, getString(R.string.home_share_text, shareLink))
                    startActivity(Intent.createChooser(share, getString(R.string.nav_share)))
                }
            }
            R.id.nav_logout -> {
                // Every entry in PrefManager's preferences is removed. The task flags then drop
                // the whole back stack so Back cannot return to a signed-in screen, and finish()
                // ends this activity as well.
                prefManager.prefs.edit().clear().apply()
                startActivity(
                    Intent(this, LoginActivity::class.java)
                        .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                )
                finish()
            }
        }
    }

    /** Opens a market: GamePlayActivity with the extras it reads. */
    private fun openGame(game: Game, status: Int) {
        // status is the value computed when the row was bound; 3 covers both holiday and closed
        // markets.
        if (status == 3) {
            // As on the Gali Disawar list, a holiday market shows the holiday notice.
            if (game.isHoliday) ToastHelper.showHolidayNotice(this, game.name) else showToast(getString(R.string.home_market_closed))
            return
        }
        val intent = Intent(this, GamePlayActivity::class.java)
        intent.putExtra("game_id", game.id)
        intent.putExtra("game_name", game.name)
        intent.putExtra("open_time", game.openTime)
        intent.putExtra("close_time", game.closeTime)
        // Once the open time has passed only the close session can still be played.
        intent.putExtra("close_session_only", status == 2)
        intent.putExtra("is_starline", false)
        intent.putExtra("is_gali_disawar", false)
        startActivity(intent)
    }

    /**
     * Keeps its own list of games and its own copy of the results. setGames and updateResults each
     * replace their data and rebind all rows.
     */
    inner class GamesAdapter : RecyclerView.Adapter<GamesAdapter.GameHolder>() {
        private val games = mutableListOf<Game>()
        private var resultsByKey: Map<String, GameResult> = emptyMap()

        inner class GameHolder(view: View) : RecyclerView.ViewHolder(view) {
            val name: TextView = view.findViewById(R.id.tvGameName)
            val result: TextView = view.findViewById(R.id.tvGameResult)
            val times: TextView = view.findViewById(R.id.tvGameTimes)
            val status: TextView = view.findViewById(R.id.tvGameStatus)
            val play: View = view.findViewById(R.id.btnPlay)
            val chart: View = view.findViewById(R.id.btnChart)
        }

        fun setGames(list: List<Game>) {
            games.clear()
            games.addAll(list)
            notifyDataSetChanged()
        }

        fun updateResults(map: Map<String, GameResult>) {
            // HashMap(map) copies the entries, so later changes to the caller's map are not seen
            // until the next updateResults.
            resultsByKey = HashMap(map)
            notifyDataSetChanged()
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GameHolder =
            GameHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_home_game, parent, false))

        override fun getItemCount(): Int = games.size

        override fun onBindViewHolder(holder: GameHolder, position: Int) {
            val game = games[position]
            val context = this@HomeActivity
            holder.name.text = game.name
            holder.times.text = getString(R.string.home_game_times, game.openTime.orEmpty(), game.closeTime.orEmpty())
            // A market with no result under its normalized name shows the pending text.
            holder.result.text = resultsByKey[gameKeyFor(game.name)]?.result
                ?: getString(R.string.home_result_pending)
            // A holiday forces status 3 whatever the clock says. Otherwise the state comes from
            // the time of binding, so it only changes on the next rebind.
            val status = if (game.isHoliday) 3 else TimeUtils.computeOpeningStatus(game, LocalDateTime.now(), false, false, false, 0)
            // Text and colour are chosen separately. Values 1 and 2 have their own texts and every
            // other value reads as closed, while only 3 takes the closed colour.
            holder.status.text = getString(
                when (status) {
                    1 -> R.string.home_status_open
                    2 -> R.string.home_status_running
                    else -> R.string.home_status_closed
                }
            )
            holder.status.setTextColor(
                ContextCompat.getColor(context, if (status == 3) R.color.home_status_closed else R.color.home_status_open)
            )
            // The status captured here is the one openGame checks, so a tap acts on the state from
            // the last bind.
            holder.play.setOnClickListener { openGame(game, status) }
            holder.itemView.setOnClickListener { openGame(game, status) }
            holder.chart.setOnClickListener(GameChartClickListener(game, context, !game.chartUrl.isNullOrBlank()))
        }
    }

    companion object {
        /** Opens the market's panel chart. */
        @JvmStatic
        fun openChart(activity: HomeActivity, game: Game) {
            // chartUrl goes into the intent as it is, even when null or blank.
            val intent = Intent(activity, ChartActivity::class.java)
            intent.putExtra("game_name", game.name)
            intent.putExtra("chart_url", game.chartUrl)
            activity.startActivity(intent)
        }
    }
}
