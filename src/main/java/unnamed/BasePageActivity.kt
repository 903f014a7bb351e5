/*
 * Shared base activity for screens that combine a toolbar with a drawer toggle, a slide-out
 * drawer, bottom navigation, a wallet balance bar and a transaction list. onCreate inflates the
 * subclass layout, starts a background settings fetch, then bindViews wires every view, listener
 * and initial selection; onResume refreshes the drawer, toggle icon, balance and notification
 * count. Drawer rows and bottom-nav items both pass their ids to navigateTo, which usually
 * replaces the current activity through openActivity. The ignoreNavSelection flag keeps bottom-nav
 * selections made in code from reaching navigateTo. Subclasses supply the title, highlighted
 * drawer row and default tab, and call showTransactions to fill the list through the inner
 * TransactionAdapter.
 */
package unnamed

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.drawerlayout.widget.DrawerLayout
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.melvonor.R
import com.melvonor.ui.BankDetailsActivity
import com.melvonor.ui.ChangePasswordActivity
import com.melvonor.ui.GameRatesActivity
import com.melvonor.ui.HomeActivity
import com.melvonor.ui.LanguageSelectActivity
import com.melvonor.ui.LoginActivity
import com.melvonor.ui.NoticeBoardActivity
import com.melvonor.ui.PassbookActivity
import com.melvonor.ui.ProfileActivity
import com.melvonor.ui.WalletActivity
import com.melvonor.ui.WinningActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * BasePageActivity — Common base for pages with a navigation drawer, toolbar,
 * bottom navigation, wallet bar and a transactions list.
 */
@Suppress("DEPRECATION")
abstract class BasePageActivity : BaseActivity() {

    companion object {
        const val DEFAULT_TAB = 0
    }

    protected lateinit var drawerLayout: DrawerLayout
    protected lateinit var navigationView: NestedScrollView
    lateinit var bottomNavigation: BottomNavigationView
    protected lateinit var toolbar: Toolbar
    protected lateinit var tvTitle: TextView
    /**
     * Null until bindViews creates the toggle; updateDrawerIcon returns early while it is null.
     */
    protected var drawerToggle: ActionBarDrawerToggle? = null
    protected lateinit var notificationContainer: View
    lateinit var notificationBadge: TextView
    protected lateinit var swipeRefresh: SwipeRefreshLayout
    /**
     * Starts as white and is re-read from R.color.white in bindViews; updateDrawerIcon applies it
     * to the toggle arrow.
     */
    protected var navIconColor: Int = Color.WHITE

    /** Drawer header views */
    protected var headerName: TextView? = null
    /**
     * These header fields stay null when the drawer layout lacks the ids, so every write to them
     * uses ?. and is skipped in that case.
     */
    protected var headerMobile: TextView? = null
    protected var headerInitials: TextView? = null
    protected var headerBalance: TextView? = null

    /** Flag to avoid re-triggering navigation when selection is changed programmatically */
    protected var ignoreNavSelection = false

    private lateinit var tvSubtitle: TextView
    private lateinit var tvWalletBalance: TextView
    /**
     * Public lateinit: reading it before bindViews has run in onCreate throws
     * UninitializedPropertyAccessException.
     */
    lateinit var rvTransactions: RecyclerView
    lateinit var emptyTransactionsContainer: View
    @JvmField var contentContainer: ViewGroup? = null

    /**
     * Stays empty unless assigned; while it is blank, the share drawer item shows a toast instead
     * of opening the chooser.
     */
    var shareUrl: String = ""

    /** Returns the resource ID of the menu item to highlight in the drawer. */
    protected abstract fun getSelectedMenuId(): Int

    /** Returns the layout resource ID for the page content. */
    protected open fun getLayoutRes(): Int = R.layout.activity_page_template
    /**
     * The same string resource is used for both toolbar.title and tvTitle in bindViews.
     */
    protected abstract fun getTitleRes(): Int

    /** Bottom-nav item selected by default and restored after opening chat. */
    protected abstract fun getDefaultItemId(): Int

    /**
     * Returns the bottom-nav menu item ID to select initially, or null to skip
     * initial selection entirely. By default returns [defaultItemId].
     */
    protected open fun getInitialSelectedId(): Int? = getDefaultItemId()


    /**
     * setContentView must run before bindViews, because every findViewById there needs the
     * inflated hierarchy of the subclass layout.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(getLayoutRes())
        // Runs on the IO dispatcher in lifecycleScope, so the settings fetch is cancelled when the
        // activity is destroyed and does not block the main thread.
        lifecycleScope.launch(Dispatchers.IO) { FetchSettingsCoroutine2(this@BasePageActivity).invokeSuspend() }
        bindViews()
    }

    /**
     * Runs each time the page returns to the foreground, so user data, balance and the unread
     * badge reflect changes made on other screens.
     */
    override fun onResume() {
        super.onResume()
        // Refresh user info
        NavDrawerHelper.populateDrawer(navigationView)
        updateDrawerIcon()
        // Fetch wallet balance
        refreshBalance()
        // Check for unread notifications
        lifecycleScope.launch(Dispatchers.IO) { fetchNotificationCount(this@BasePageActivity) }
    }

    /** Override to customize swipe-to-refresh behavior. Default: refreshes wallet balance. */
    open fun onSwipeRefresh() {
        // refreshBalance only launches a coroutine and returns, so the spinner is hidden right
        // away, before the balance request finishes.
        refreshBalance()
        swipeRefresh.isRefreshing = false
    }

    /**
     * Order matters here: views are bound first, setSupportActionBar runs before the drawer toggle
     * is built, and ignoreNavSelection wraps the initial bottom-nav selection.
     */
    private fun bindViews() {
        drawerLayout = findViewById(R.id.drawerLayout)
        navigationView = findViewById(R.id.navigationView)
        bottomNavigation = findViewById(R.id.bottomNavigation)
        toolbar = findViewById(R.id.toolbar)
        tvTitle = findViewById(R.id.tvTitle)
        tvSubtitle = findViewById(R.id.tvSubtitle)
        tvWalletBalance = findViewById(R.id.tvWalletBalance)
        swipeRefresh = findViewById(R.id.swipeRefresh)
        rvTransactions = findViewById(R.id.rvTransactions)
        emptyTransactionsContainer = findViewById(R.id.emptyTransactionsContainer)
        contentContainer = findViewById(R.id.contentContainer)
        // A layout manager must be set before any adapter can lay out rows; showTransactions only
        // swaps adapters later.
        rvTransactions.layoutManager = LinearLayoutManager(this)

        // Notification bell
        notificationContainer = findViewById(R.id.notificationContainer)
        notificationBadge = findViewById(R.id.tvNotificationBadge)
        notificationContainer.setOnClickListener {
            startActivity(Intent(this, NoticeBoardActivity::class.java))
        }

        /** Wallet bar — opens Add Money */
        val walletHandler = WalletClickHandler(this)
        // Looked up with ?. because a layout may omit the wallet bar or its icon; both views open
        // the same add-money flow.
        findViewById<View>(R.id.walletBar)?.setOnClickListener { _ ->
            walletHandler.openAddMoney()
        }
        findViewById<View>(R.id.walletUpiIcon)?.setOnClickListener { _ ->
            walletHandler.openAddMoney()
        }

        // Populate drawer header with user info
        NavDrawerHelper.populateDrawer(navigationView)
        // Header views are searched inside navigationView only, not the whole activity.
        headerName = navigationView.findViewById<TextView>(R.id.headerName)
        headerMobile = navigationView.findViewById<TextView>(R.id.headerMobile)
        headerInitials = navigationView.findViewById<TextView>(R.id.headerInitials)
        headerBalance = navigationView.findViewById<TextView>(R.id.headerBalance)

        // Set initial user values from prefs (refreshed via populateDrawer)
        val prefs = getSharedPreferences("radhamatka_prefs", Context.MODE_PRIVATE)
        // A missing name falls back to "User"; the initial is its first character uppercased, so
        // "xyz" gives "X", and an empty stored name gives "U".
        val userName = prefs.getString("user_name", null) ?: "User"
        val mobile = prefs.getString("user_mobile", null) ?: ""
        headerName?.text = userName
        headerMobile?.text = mobile
        headerInitials?.text = (userName.firstOrNull()?.toString()?.uppercase() ?: "U")
        // Placeholder until refreshBalance succeeds and showBalance replaces it with the formatted
        // amount.
        headerBalance?.text = "\u20B9 0.00"

        // Show title immediately
        toolbar.title = getString(getTitleRes())

        // After this call supportActionBar is non-null, so the display flags below and in
        // updateDrawerIcon take effect.
        setSupportActionBar(toolbar)
        // Enable back button (3-line hamburger is drawn by ActionBarDrawerToggle via navigationIcon)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(true)

        // Drawer toggle on the toolbar
        val dt = ActionBarDrawerToggle(
            this, drawerLayout, toolbar,
            R.string.app_name, R.string.app_name
        )
        // Kept in a field so updateDrawerIcon can reach its arrow drawable later, including from
        // onResume.
        drawerToggle = dt
        // Registered as a drawer listener so the toggle animates its arrow as the drawer slides.
        drawerLayout.addDrawerListener(dt)

        /** Hide status-bar spacer while drawer is open */
        drawerLayout.addDrawerListener(object : DrawerLayout.SimpleDrawerListener() {
            override fun onDrawerOpened(drawerView: View) {
                // The spacer is looked up on each open and close; ?. skips it when the layout has
                // no such view.
                drawerLayout.findViewById<View>(R.id.viewStatusBarSpacer)?.visibility = View.GONE
            }
            override fun onDrawerClosed(drawerView: View) {
                drawerLayout.findViewById<View>(R.id.viewStatusBarSpacer)?.visibility = View.VISIBLE
            }
        })

        // The color must be set before updateDrawerIcon, otherwise the arrow keeps the previous
        // tint.
        navIconColor = ContextCompat.getColor(this, R.color.white)
        updateDrawerIcon()

        // syncState matches the arrow to the drawer's current open or closed state; the icon is
        // then re-applied at once and again after the toolbar's next layout pass through post.
        dt.syncState()
        updateDrawerIcon()
        toolbar.post { updateDrawerIcon() }

        // Drawer row clicks are forwarded to navigateTo with the row's id, so drawer and bottom
        // navigation share one routing table.
        NavDrawerHelper.bindNotificationSwitches(navigationView)
        NavDrawerHelper.bindClickListeners(
            navigationView, drawerLayout
        ) { id -> navigateTo(id) }

        // Bottom navigation listener
        bottomNavigation.setOnItemSelectedListener { item ->
            if (ignoreNavSelection) return@setOnItemSelectedListener true
            // The listener returns true on both paths, so the tapped item is shown as selected
            // even when navigation is suppressed.
            navigateTo(item.itemId)
            true
        }

        // Pull-to-refresh
        swipeRefresh.setOnRefreshListener { onSwipeRefresh() }

        // Highlight the current menu item
        NavDrawerHelper.highlightSelectedRow(navigationView, getSelectedMenuId())

        // Set initial bottom nav selection without triggering navigation.
        // Skip this entirely if the screen isn't a bottom-nav tab.
        ignoreNavSelection = true
        // A null id leaves the bottom bar at its own default. The flag is true during the
        // assignment so the listener returns early; otherwise selecting, say, bottom_home on a
        // non-home page would call openActivity and finish this page during onCreate.
        getInitialSelectedId()?.let { bottomNavigation.selectedItemId = it }
        ignoreNavSelection = false

        // The title goes to both the toolbar and tvTitle; the subtitle is cleared for every page.
        tvTitle.text = getString(getTitleRes())
        tvSubtitle.text = ""

        // Apply edge-to-edge insets so content is never hidden behind system bars
        applyEdgeToEdgeInsets(drawerLayout, toolbar, bottomNavigation)

        /** Make sure the bottom navigation is visible */
        bottomNavigation.alpha = 1f
        bottomNavigation.post {
        }
    }

    /** Tints the drawer toggle icon and shows it as the toolbar's navigation icon. */
    fun updateDrawerIcon() {
        // Returns without change until bindViews has created the toggle. The same arrow drawable
        // becomes both the toolbar navigation icon and the home-as-up indicator, fully opaque with
        // alpha 255.
        val toggle = drawerToggle ?: return
        val arrow = toggle.drawerArrowDrawable
        arrow.color = navIconColor
        arrow.alpha = 255
        toolbar.navigationIcon = arrow
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setHomeAsUpIndicator(arrow)
    }

    /** Fetches the wallet balance for the logged-in mobile number and shows it. */
    fun refreshBalance() {
        val prefs = getSharedPreferences("radhamatka_prefs", Context.MODE_PRIVATE)
        // With no stored mobile number no request is made and the shown balance stays unchanged.
        val mobile = prefs.getString("user_mobile", null) ?: return
        lifecycleScope.launch(Dispatchers.IO) {
            try {
                // The repository call runs on the IO dispatcher; its request body is a single
                // "mobile" entry.
                val response = ApiClientHolder2.getRepository().getWalletBalance(mapOf("mobile" to mobile))
                // Views are touched only after switching to Main. The balance is shown only when
                // the HTTP call succeeded, the body exists and its success flag is true; a null
                // balance reaches showBalance and is shown as "0".
                withContext(Dispatchers.Main) {
                    if (response.isSuccessful) {
                        val body = response.body()
                        if (body != null && body.success) {
                            showBalance(body.data?.balance)
                        }
                    }
                }
            } catch (e: Exception) {
                // Keep the currently shown balance when the request fails
            }
        }
    }

    /** Clears the stored session and returns to the login screen. */
    fun logout() {
        // Clears the whole preferences file, not only session keys. NEW_TASK with CLEAR_TASK
        // empties the back stack, so Back from the login screen cannot return to a logged-in page.
        val prefs = getSharedPreferences("radhamatka_prefs", Context.MODE_PRIVATE)
        prefs.edit().clear().apply()
        val loginIntent = Intent(this, LoginActivity::class.java)
        loginIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        startActivity(loginIntent)
        finish()
    }

    fun showToast(message: String) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
    }

    /**
     * These BaseActivity hooks are made final and empty, so subclasses cannot re-enable them; the
     * toolbar is set up in bindViews instead.
     */
    final override fun setupToolbar() {}

    /**
     * Returns true; this class applies its own insets in bindViews through applyEdgeToEdgeInsets.
     */
    final override fun usesCustomInsets(): Boolean = true

    final override fun setupStatusBar() {}

    /**
     * Navigate to the target screen based on menu item ID.
     * Cross-tab and cross-page navigation are handled here.
     */
    protected fun navigateTo(id: Int) {
        // Ids not listed here do nothing. nav_settings and nav_profile both open ProfileActivity,
        // and drawer and bottom-nav ids for the same page route to the same activity.
        when (id) {
            R.id.nav_home -> openActivity(HomeActivity::class.java)
            R.id.nav_wallet -> openActivity(WalletActivity::class.java)
            R.id.nav_bank -> openActivity(BankDetailsActivity::class.java)
            R.id.nav_passbook -> openActivity(PassbookActivity::class.java)
            R.id.nav_change_password -> openActivity(ChangePasswordActivity::class.java)
            R.id.nav_notice -> openActivity(NoticeBoardActivity::class.java)
            R.id.nav_settings, R.id.nav_profile -> openActivity(ProfileActivity::class.java)
            R.id.nav_language -> openActivity(LanguageSelectActivity::class.java)
            R.id.nav_rules -> RulesDialog.showRulesDialog(this)
            R.id.nav_winning -> openActivity(WinningActivity::class.java)
            R.id.nav_game_rate -> openActivity(GameRatesActivity::class.java)
            R.id.nav_youtube -> {
                // The URL comes from a string resource; if starting ACTION_VIEW throws, for
                // example because no app handles it, a toast is shown instead.
                val url = getString(R.string.drawer_youtube_default_url)
                try {
                    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
                } catch (x: Exception) {
                    showToast(getString(R.string.toast_could_not_open_youtube))
                }
            }
            R.id.nav_share -> {
                // isBlank treats empty and whitespace-only URLs alike, so both show the
                // unavailable toast.
                if (shareUrl.isBlank()) {
                    showToast(getString(R.string.toast_share_unavailable))
                } else {
                    try {
                        val shareIntent = Intent(Intent.ACTION_SEND).apply {
                            type = "text/plain"
                            putExtra(Intent.EXTRA_SUBJECT, "Lucky Star - Play & Win!")
                            putExtra(Intent.EXTRA_TEXT, "Hey! Join Lucky Star and start winning today! Download now: $shareUrl")
                        }
                        // Wrapping the send intent in a chooser lets the user pick a target app
                        // each time.
                        startActivity(Intent.createChooser(shareIntent, "Share via"))
                    } catch (x: Exception) {
                        showToast(getString(R.string.toast_could_not_share))
                    }
                }
            }
            R.id.nav_logout -> logout()
            // Bottom nav cross-tab navigation
            R.id.bottom_home -> openActivity(HomeActivity::class.java)
            R.id.bottom_winning -> openActivity(WinningActivity::class.java)
            R.id.bottom_chat -> {
                // Opens the support sheet without leaving the page, then selects the default tab
                // again so chat does not stay highlighted. The flag is cleared in post, after the
                // current message, so the listener ignores that reselection.
                GetSupportSheet.show(this)
                ignoreNavSelection = true
                bottomNavigation.selectedItemId = getDefaultItemId()
                bottomNavigation.post { ignoreNavSelection = false }
            }
            R.id.bottom_wallet -> openActivity(WalletActivity::class.java)
            R.id.bottom_passbook -> openActivity(PassbookActivity::class.java)
        }
    }

    /** Navigate to target activity, avoiding self-navigation. */
    protected fun openActivity(target: Class<*>) {
        // javaClass is the runtime subclass, so choosing the current page does nothing. Otherwise
        // the target starts and this page finishes, keeping only one page of this kind on the back
        // stack.
        if (javaClass != target) {
            startActivity(Intent(this, target))
            finish()
        }
    }

    protected open fun showBalance(availableBalance: String?) {
        // A null balance becomes "0"; the trimmed value is formatted once per view and shown in
        // both the wallet bar and the drawer header.
        val balance = availableBalance?.trim() ?: "0"
        tvWalletBalance.text = AmountFormatter.format(balance)
        headerBalance?.text = AmountFormatter.format(balance)
    }

    /** Show transactions list or empty-state placeholder. */
    fun showTransactions(
        txList: List<Transaction>,
        emptyTitle: String,
        emptyDesc: String
    ) {
        // An empty list fills the placeholder title, text and wallet icon and hides the list; a
        // non-empty list hides the placeholder and gets a new adapter on every call.
        if (txList.isEmpty()) {
            emptyTransactionsContainer.findViewById<TextView?>(R.id.tvEmptyTitle)?.text = emptyTitle
            emptyTransactionsContainer.findViewById<TextView?>(R.id.tvEmptySubtitle)?.text = emptyDesc
            emptyTransactionsContainer.findViewById<ImageView?>(R.id.ivEmptyIcon)
                ?.setImageResource(R.drawable.ic_nav_wallet)
            emptyTransactionsContainer.visibility = View.VISIBLE
            rvTransactions.visibility = View.GONE
        } else {
            emptyTransactionsContainer.visibility = View.GONE
            rvTransactions.visibility = View.VISIBLE
            rvTransactions.adapter = TransactionAdapter(txList)
        }
    }

    /**
     * Final, so every page shares this order. An open drawer is closed first; with the from_home
     * extra the page just finishes. Otherwise wallet and bank pages go to WalletActivity,
     * WalletActivity itself goes Home, and any other page goes Home. Example: a page whose
     * selected menu id is nav_bank, opened without the extra, goes back to WalletActivity.
     */
    final override fun onBackPressed() {
        if (drawerLayout.isOpen) {
            drawerLayout.closeDrawers()
            return
        }
        if (intent.getBooleanExtra("from_home", false)) {
            /** When launched from HomeActivity, finish to return to Home */
            finish()
        } else {
            /** When launched directly from another page, go back to the expected tab */
            if (getSelectedMenuId() == R.id.nav_wallet || getSelectedMenuId() == R.id.nav_bank) {
                if (javaClass != WalletActivity::class.java) {
                    openActivity(WalletActivity::class.java)
                } else {
                    openActivity(HomeActivity::class.java)
                }
            } else {
                openActivity(HomeActivity::class.java)
            }
        }
    }

    // ── Transaction RecyclerView Adapter ──────────────────────────────────

    inner class TransactionAdapter(private val transactions: List<Transaction>) :
        RecyclerView.Adapter<TransactionAdapter.TransactionViewHolder>() {

        /**
         * Views are looked up once per holder and reused by onBindViewHolder; the icon's colored
         * background is its parent view.
         */
        inner class TransactionViewHolder(view: View) : RecyclerView.ViewHolder(view) {
            val titleText: TextView = itemView.findViewById(R.id.tvTxnTitle)
            val subtitleText: TextView = itemView.findViewById(R.id.tvTxnSubtitle)
            val dateText: TextView = itemView.findViewById(R.id.tvTxnDate)
            val amountText: TextView = itemView.findViewById(R.id.tvTxnAmount)
            val statusText: TextView = itemView.findViewById(R.id.tvTxnStatus)
            val iconView: ImageView = itemView.findViewById(R.id.ivTxnIcon)
            val iconBackground: View = iconView.parent as View
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TransactionViewHolder {
            val view =
                LayoutInflater.from(parent.context).inflate(R.layout.item_transaction, parent, false)
            return TransactionViewHolder(view)
        }

        override fun onBindViewHolder(holder: TransactionViewHolder, position: Int) {
            val txn = transactions[position]
            val ctx = holder.itemView.context

            // Every Transaction field is nullable and falls back to "" or "0"; type, title and
            // status are lowercased so the matching below ignores case.
            val rawType = txn.type?.lowercase() ?: ""
            val rawTitle = txn.title?.lowercase() ?: ""
            val rawStatus = txn.status?.trim()?.lowercase() ?: ""
            val amount = txn.amount ?: "0"
            val desc = txn.description ?: ""
            val date = txn.date ?: ""
            val time = txn.time ?: ""

            // A row counts as credit when its type contains "received" or "deposit", or its title
            // contains "deposit" or "winning". Example: title "Winning Bonus" is credit; type
            // "paid" with title "Bet" is debit.
            val isCredit = rawType.contains("received") || rawType.contains("deposit")
                    || rawTitle.contains("deposit") || rawTitle.contains("winning")
            val isWithdraw = rawTitle.contains("withdraw")
            val isDeposit = rawTitle.contains("deposit")

            /** Better title based on type */
            val displayTitle = when {
                // The first matching branch wins, so a title containing both "deposit" and
                // "withdraw" is labelled a deposit; when nothing matches, the raw type with its
                // first letter capitalized is used, or a generic label if type is null.
                isDeposit -> ctx.getString(R.string.txn_deposit)
                isWithdraw -> ctx.getString(R.string.txn_withdrawal)
                rawTitle.contains("winning") -> ctx.getString(R.string.txn_winning)
                rawType.contains("received") -> ctx.getString(R.string.txn_received)
                rawType.contains("paid") -> ctx.getString(R.string.txn_paid)
                else -> txn.type?.replaceFirstChar { it.uppercase() }
                    ?: ctx.getString(R.string.txn_generic)
            }

            /** Better subtitle / description */
            val displaySub = if (desc.isNotEmpty()) {
                // Descriptions over 40 characters are cut to 40 and get "...": a 50-character text
                // shows as 43 characters.
                val short = if (desc.length > 40) desc.take(40) + "..." else desc
                short
            } else {
                ctx.getString(R.string.txn_fund)
            }

            /** Date formatting: "2024-03-15" -> "Mar 15, 2024" */
            val formattedDate = try {
                // Example: date "2024-03-15" with time "14:05:00" gives month index 2 "Mar", day
                // 15 and hour 14 PM as 2, so "Mar 15, 2024 • 2:05 PM". Hour 0 shows as 12 AM. A
                // month outside 1–12 is shown as given; non-numeric parts throw
                // NumberFormatException and fall back to "date • time".
                val parts = date.split("-")
                if (parts.size == 3) {
                    val months = arrayOf(
                        "Jan", "Feb", "Mar", "Apr", "May", "Jun",
                        "Jul", "Aug", "Sep", "Oct", "Nov", "Dec"
                    )
                    val monthIdx = parts[1].toInt() - 1
                    val monthName = if (monthIdx in 0..11) months[monthIdx] else parts[1]
                    val day = parts[2].toInt()
                    val year = parts[0]
                    // Parse time from HH:mm:ss to 12-hr format
                    val timeParsed = time.split(":")
                    val formattedTime = if (timeParsed.size >= 2) {
                        val hr = timeParsed[0].toInt()
                        val min = timeParsed[1]
                        val ampm = if (hr >= 12) "PM" else "AM"
                        val hr12 = if (hr > 12) hr - 12 else if (hr == 0) 12 else hr
                        "$hr12:$min $ampm"
                    } else time
                    "$monthName $day, $year \u2022 $formattedTime"
                } else "$date \u2022 $time"
            } catch (x: Exception) {
                "$date \u2022 $time"
            }

            /** Icon and colors based on transaction type */
            val (iconRes, amountPrefix, amountColor, bgDrawable) = when {
                // The four values are destructured from an Array<Any> by position, so each use
                // below needs a cast back to Int.
                isCredit -> arrayOf<Any>(
                    R.drawable.ic_depo,
                    "+",
                    Color.parseColor("#10B981"),
                    R.drawable.txn_icon_bg_green
                )

                else -> arrayOf<Any>(
                    R.drawable.ic_withdrawicon,
                    "-",
                    Color.parseColor("#EF4444"),
                    R.drawable.txn_icon_bg_red
                )
            }

            holder.titleText.text = displayTitle
            holder.subtitleText.text = displaySub
            holder.dateText.text = formattedDate
            // The amount string is shown as received, prefixed with the sign chosen above and the
            // rupee sign.
            holder.amountText.text = "$amountPrefix\u20B9${amount}"
            holder.amountText.setTextColor(amountColor as Int)

            holder.iconView.setImageResource(iconRes as Int)
            holder.iconBackground.setBackgroundResource(bgDrawable as Int)

            /** Status badge */
            when (rawStatus) {
                "success" -> {
                    // The status branches overwrite the icon background set from the credit check
                    // above; any status other than "success" or "pending", including an empty one,
                    // shows as rejected with red colors.
                    holder.statusText.text = ctx.getString(R.string.txn_success)
                    holder.statusText.setBackgroundResource(R.drawable.status_badge_success)
                    holder.iconBackground.setBackgroundResource(R.drawable.txn_icon_bg_green)
                }
                "pending" -> {
                    holder.statusText.text = ctx.getString(R.string.txn_pending)
                    holder.statusText.setBackgroundResource(R.drawable.status_badge_pending)
                    holder.iconBackground.setBackgroundResource(R.drawable.txn_icon_bg_orange)
                }
                else -> {
                    holder.statusText.text = ctx.getString(R.string.txn_rejected)
                    holder.statusText.setBackgroundResource(R.drawable.status_badge_failed)
                    holder.iconBackground.setBackgroundResource(R.drawable.txn_icon_bg_red)
                }
            }
        }

        /**
         * The adapter keeps the list it was built with; a new list reaches the screen only through
         * a new adapter from showTransactions.
         */
        override fun getItemCount(): Int = transactions.size
    }
}
