/*
 * Fills, highlights and wires up the rows of a navigation drawer held in a NestedScrollView.
 * populateDrawer writes the header from stored user details, then sets icon, title and subtitle on
 * every row through bindRow, and puts the saved state on the two notification switches through
 * bindSwitchRow. bindNotificationSwitches then ties those switches to preference writes, and
 * bindClickListeners attaches click handlers that receive a dispatcher callback.
 * highlightSelectedRow can run again on each destination change, because it resets every row it
 * finds to either the selected style or the idle style. Views a layout lacks are skipped.
 */
package unnamed

import android.content.Context
import android.graphics.Color
import androidx.core.content.ContextCompat
import androidx.drawerlayout.widget.DrawerLayout
import com.melvonor.R

/**
 * Populates, highlights and wires the navigation drawer.
 */
object NavDrawerHelper {

    /**
     * Paints the selected-row highlight on the drawer. Each row maps to the set of
     * nav destination ids that highlight it.
     */
    fun highlightSelectedRow(drawerView: androidx.core.widget.NestedScrollView, destideId: Int) {
        val ctx: Context = drawerView.context
        // With resolveRefs true, the theme's selectableItemBackground attribute is resolved down
        // to a drawable resource id. Unselected rows get that id, so they keep the normal ripple
        // background rather than a plain colour.
        val outValue = android.util.TypedValue()
        ctx.theme.resolveAttribute(android.R.attr.selectableItemBackground, outValue, true)
        val idleRes = outValue.resourceId

        // Each pair is a row id and the destination ids that select it. For example, destideId =
        // R.id.nav_profile selects only the Settings row. An id that is in no set leaves every row
        // in the idle style.
        val groups: Array<Pair<Int, Set<Int>>> = arrayOf(
            R.id.drawerRowHome      to setOf(R.id.nav_home),
            R.id.drawerRowBids      to setOf(R.id.nav_winning),
            R.id.drawerRowFunds     to setOf(R.id.nav_wallet),
            R.id.drawerRowBank      to setOf(R.id.nav_bank),
            R.id.drawerRowGameRate  to setOf(R.id.nav_game_rate),
            R.id.drawerRowRules     to setOf(R.id.nav_rules),
            R.id.drawerRowYoutube   to setOf(R.id.nav_youtube),
            R.id.drawerRowShare     to setOf(R.id.nav_share),
            // Settings row: highlight when either Settings or Profile is the active
            // destination.
            R.id.drawerRowSettings  to setOf(R.id.nav_settings, R.id.nav_profile),
            R.id.drawerRowLanguage  to setOf(R.id.nav_language),
            R.id.drawerRowPassword  to setOf(R.id.nav_change_password)
        )

        for ((rowId, navIds) in groups) {
            // A row that is missing from the inflated layout is skipped, so the list can name rows
            // that some layouts do not have.
            val row = drawerView.findViewById<android.view.View>(rowId) ?: continue
            val selected = navIds.contains(destideId)
            row.setBackgroundResource(
                if (selected) R.drawable.drawer_row_highlight else idleRes
            )
            row.findViewById<android.widget.TextView>(R.id.drawerRowTitle)?.let { tv ->
                tv.setTextColor(
                    ContextCompat.getColor(
                        ctx,
                        if (selected) R.color.primary else R.color.drawer_title
                    )
                )
                // Bold is set to false again on rows that are not selected, so moving to a new
                // destination clears the old row's styling.
                tv.paint.isFakeBoldText = selected
            }
        }
    }

    /** Wires the two notification toggles to their SharedPreferences keys. */
    fun bindNotificationSwitches(drawerView: androidx.core.widget.NestedScrollView) {
        val ctx: Context = drawerView.context
        // Both switches start from PrefManager's preferences, and an absent key counts as true.
        // Each toggle stores its new value under the same key with apply(), which writes
        // asynchronously.
        val prefManager = PrefManager(ctx)
        val prefs = prefManager.prefs
        bindSwitch(
            drawerView, R.id.drawerRowResultNotif,
            prefs.getBoolean("result_notifications_enabled", true)
        ) { checked ->
            prefManager.prefs.edit().putBoolean("result_notifications_enabled", checked).apply()
        }
        bindSwitch(
            drawerView, R.id.drawerRowGeneralNotif,
            prefs.getBoolean("general_notifications_enabled", true)
        ) { checked ->
            prefManager.prefs.edit().putBoolean("general_notifications_enabled", checked).apply()
        }
    }

    /** Fills header (user name + mobile) and binds icons/titles for every drawer row. */
    fun populateDrawer(drawerView: androidx.core.widget.NestedScrollView) {
        val ctx: Context = drawerView.context
        // This reads the named preferences file directly rather than through PrefManager, using
        // the same keys for the notification flags further down.
        val prefs = ctx.getSharedPreferences("radhamatka_prefs", Context.MODE_PRIVATE)
        // A missing name shows as "User". A missing mobile number shows as an empty string, not
        // the text "null".
        val name   = prefs.getString("user_name", null) ?: "User"
        val mobile = prefs.getString("user_mobile", null).orEmpty()

        drawerView.findViewById<android.widget.TextView>(R.id.headerName)?.text = name
        drawerView.findViewById<android.widget.TextView>(R.id.headerMobile)?.text = mobile
        // This takes the first character of the name in upper case, so "ravi" becomes "R". A
        // stored empty name has no first character and falls back to "U".
        drawerView.findViewById<android.widget.TextView>(R.id.headerInitials)?.text =
            name.firstOrNull()?.toString()?.uppercase() ?: "U"
        drawerView.findViewById<android.widget.TextView>(R.id.tvDrawerAppVersion)
            ?.text = ctx.getString(R.string.drawer_app_version_fmt, "1.0")

        // This local wrapper leaves sub as null when the argument is omitted, so bindRow hides the
        // subtitle on those rows.
        fun bind(rowId: Int, icon: Int, title: String, sub: String? = null) =
            bindRow(drawerView, rowId, icon, title, sub)

        bind(R.id.drawerRowHome,     R.drawable.ic_home,             ctx.getString(R.string.nav_home))
        bind(R.id.drawerRowBids,     R.drawable.ic_nav_my_bids,      ctx.getString(R.string.nav_my_bids))
        bind(R.id.drawerRowFunds,    R.drawable.ic_nav_wallet,       ctx.getString(R.string.nav_funds))
        bind(R.id.drawerRowBank,     R.drawable.ic_nav_bank,         ctx.getString(R.string.drawer_bank_details))
        bind(R.id.drawerRowGameRate, R.drawable.ic_gamerate,         ctx.getString(R.string.nav_game_rate))
        bind(R.id.drawerRowRules,    R.drawable.ic_info,             ctx.getString(R.string.nav_rules),
            ctx.getString(R.string.rules_header_tagline))
        bind(R.id.drawerRowYoutube,  R.drawable.ic_nav_youtube,      ctx.getString(R.string.nav_how_to_play),
            ctx.getString(R.string.drawer_youtube_sub))
        bind(R.id.drawerRowShare,    R.drawable.ic_nav_share,        ctx.getString(R.string.nav_share),
            ctx.getString(R.string.drawer_share_sub))
        bind(R.id.drawerRowSettings, R.drawable.ic_nav_settings,     ctx.getString(R.string.nav_settings_label))
        bind(R.id.drawerRowLanguage, R.drawable.ic_lang_globe,       ctx.getString(R.string.lang_drawer_entry))
        bind(R.id.drawerRowPassword, R.drawable.ic_nav_lock,         ctx.getString(R.string.change_password))

        // Logout skips bindRow, so it never gets the primary SRC_IN tint that the other rows do.
        drawerView.findViewById<android.view.View>(R.id.drawerRowLogout)?.apply {
            // Logout keeps its icon's own colours (no primary tint) and uses a red
            // title and icon tile.
            findViewById<android.widget.ImageView>(R.id.drawerRowIcon)?.apply {
                setImageResource(R.drawable.ic_nav_logout)
                // This removes any colour filter left on a reused icon view, so the drawable shows
                // in its own colours.
                clearColorFilter()
            }
            findViewById<android.widget.TextView>(R.id.drawerRowTitle)?.apply {
                text = drawerView.context.getString(R.string.nav_logout)
                setTextColor(Color.parseColor("#EF4444"))
            }
            findViewById<android.widget.FrameLayout>(R.id.drawerIconTile)
                ?.setBackgroundResource(R.drawable.drawer_icon_tile_bg_red)
        }

        // ── Prefilled notification toggles ────────────────────────────────
        bindSwitchRow(drawerView, R.id.drawerRowResultNotif,
            R.drawable.ic_nav_chart,
            drawerView.context.getString(R.string.drawer_result_notifications),
            drawerView.context.getString(R.string.drawer_result_notifications_sub),
            prefs.getBoolean("result_notifications_enabled", true))
        // This only sets the switches' starting checked state. Preference writes come from
        // bindNotificationSwitches, which should run after this call. A switch that already has a
        // listener would otherwise see this change, if the value differs, and write it back.
        bindSwitchRow(drawerView, R.id.drawerRowGeneralNotif,
            R.drawable.ic_notify,
            drawerView.context.getString(R.string.drawer_general_notifications),
            drawerView.context.getString(R.string.drawer_general_notifications_sub),
            prefs.getBoolean("general_notifications_enabled", true))
    }

    /** Binds icon + title + subtitle + initial switch state on the notification rows. */
    fun bindSwitchRow(
        drawerView: androidx.core.widget.NestedScrollView,
        rowId: Int, iconRes: Int, title: String, sub: String, initialChecked: Boolean
    ) {
        // Each lookup returns early or uses a safe call, so a layout without this row or without
        // one of its child views binds what it can and goes on.
        val row = drawerView.findViewById<android.view.View>(rowId) ?: return
        row.findViewById<android.widget.ImageView>(R.id.drawerRowIcon)?.apply {
            setImageResource(iconRes)
            // SRC_IN keeps the icon's shape and fills it with the primary colour, so every icon
            // looks the same whatever its original colours.
            setColorFilter(
                ContextCompat.getColor(drawerView.context, R.color.primary),
                android.graphics.PorterDuff.Mode.SRC_IN
            )
        }
        row.findViewById<android.widget.TextView>(R.id.drawerRowTitle)?.text = title
        row.findViewById<android.widget.TextView>(R.id.drawerRowSubtitle)?.apply {
            // Switch rows always show their subtitle, unlike bindRow, which can hide it.
            text = sub; visibility = android.view.View.VISIBLE
        }
        // Setting isChecked here does not detach any existing listener, so it can trigger one that
        // is already attached.
        row.findViewById<com.google.android.material.switchmaterial.SwitchMaterial>(R.id.drawerNotificationSwitch)?.isChecked =
            initialChecked
    }

    /** Binds a single drawer row — the subtitle row hides itself when sub is null. */
    fun bindRow(
        drawerView: androidx.core.widget.NestedScrollView,
        rowId: Int, iconRes: Int, title: String, sub: String? = null
    ) {
        val row = drawerView.findViewById<android.view.View>(rowId) ?: return
        row.findViewById<android.widget.ImageView>(R.id.drawerRowIcon)?.apply {
            setImageResource(iconRes)
            setColorFilter(
                ContextCompat.getColor(drawerView.context, R.color.primary),
                android.graphics.PorterDuff.Mode.SRC_IN
            )
        }
        row.findViewById<android.widget.TextView>(R.id.drawerRowTitle)?.text = title
        val subEl = row.findViewById<android.widget.TextView>(R.id.drawerRowSubtitle)
        // The subtitle is shown or set to GONE on every call, so a reused row never keeps a
        // subtitle from an earlier bind.
        if (sub != null) {
            subEl?.text = sub; subEl?.visibility = android.view.View.VISIBLE
        } else {
            subEl?.visibility = android.view.View.GONE
        }
    }

    /** Wires the close button and every row's click listener. */
    fun bindClickListeners(
        drawerView: androidx.core.widget.NestedScrollView,
        drawerLayout: DrawerLayout,
        navActionsDispatcher: (Int) -> Unit
    ) {
        // Each call creates a new BackClickListener for drawerLayout, and it is used once, for the
        // close button.
        fun close() = BackClickListener(drawerLayout, 13)

        drawerView.findViewById<android.widget.ImageButton>(R.id.btnDrawerClose)
            ?.setOnClickListener(close())

        // Three listener classes take turns with the numbers 1, 2, 3 and then 0. Each pairing of
        // class and number appears exactly once across the twelve rows, so changing one row's
        // class or number can clash with another row. Rows missing from the layout get no
        // listener.
        drawerView.findViewById<android.view.View>(R.id.drawerRowHome)
            ?.setOnClickListener(NavRowClickListener(navActionsDispatcher, drawerLayout, 1))
        drawerView.findViewById<android.view.View>(R.id.drawerRowBids)
            ?.setOnClickListener(NavRowTapListener(navActionsDispatcher, drawerLayout, 1))
        drawerView.findViewById<android.view.View>(R.id.drawerRowFunds)
            ?.setOnClickListener(NavRowActionListener(navActionsDispatcher, drawerLayout, 1))
        drawerView.findViewById<android.view.View>(R.id.drawerRowBank)
            ?.setOnClickListener(NavRowClickListener(navActionsDispatcher, drawerLayout, 2))
        drawerView.findViewById<android.view.View>(R.id.drawerRowGameRate)
            ?.setOnClickListener(NavRowTapListener(navActionsDispatcher, drawerLayout, 2))
        drawerView.findViewById<android.view.View>(R.id.drawerRowRules)
            ?.setOnClickListener(NavRowActionListener(navActionsDispatcher, drawerLayout, 2))
        drawerView.findViewById<android.view.View>(R.id.drawerRowYoutube)
            ?.setOnClickListener(NavRowClickListener(navActionsDispatcher, drawerLayout, 3))
        drawerView.findViewById<android.view.View>(R.id.drawerRowShare)
            ?.setOnClickListener(NavRowTapListener(navActionsDispatcher, drawerLayout, 3))
        drawerView.findViewById<android.view.View>(R.id.drawerRowSettings)
            ?.setOnClickListener(NavRowActionListener(navActionsDispatcher, drawerLayout, 3))
        drawerView.findViewById<android.view.View>(R.id.drawerRowLanguage)
            ?.setOnClickListener(
                NavRowClickListener(navActionsDispatcher, drawerLayout, 0)
            )
        drawerView.findViewById<android.view.View>(R.id.drawerRowPassword)
            ?.setOnClickListener(
                NavRowTapListener(navActionsDispatcher, drawerLayout, 0)
            )
        drawerView.findViewById<android.view.View>(R.id.drawerRowLogout)
            ?.setOnClickListener(
                NavRowActionListener(navActionsDispatcher, drawerLayout, 0)
            )
    }

    /** Shared binder for the notification switches. */
    fun bindSwitch(
        drawerView: androidx.core.widget.NestedScrollView,
        rowId: Int, initialChecked: Boolean,
        onToggled: (Boolean) -> Unit
    ) {
        // The switch is looked up inside its row, so each row's shared drawerNotificationSwitch id
        // resolves to that row's own switch.
        val sw = drawerView.findViewById<android.view.View>(rowId)
            ?.findViewById<com.google.android.material.switchmaterial.SwitchMaterial>(R.id.drawerNotificationSwitch)
            ?: return
        // Clearing the listener first keeps the initial isChecked assignment from running a
        // listener left by an earlier bind and writing the value straight back.
        sw.setOnCheckedChangeListener(null)  // avoid re-firing on initial bind
        sw.isChecked = initialChecked
        // The new listener is attached only after the initial state is set, so onToggled runs only
        // for later changes.
        sw.setOnCheckedChangeListener { _, isChecked -> onToggled(isChecked) }
    }
}
