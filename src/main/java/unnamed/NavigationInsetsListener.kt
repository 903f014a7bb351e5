/*
 * One listener object serves several screens. target is cast on each callback to the type that
 * callback expects, and kind chooses which screen type bottom-navigation selection treats it as.
 * For insets, target is the root view: the top inset goes to the first match among an existing
 * spacer, the toolbar's container, the header above the back button, and the root's own padding.
 * The bottom inset goes to the first match among several known views. Original paddings and
 * margins are cached in view tags, so repeated inset dispatches do not add up.
 */
package unnamed

import android.content.Intent
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import android.widget.ScrollView
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.navigation.NavigationBarView
import com.melvonor.R
import com.melvonor.ui.AddFundsActivity
import com.melvonor.ui.HomeActivity
import com.melvonor.ui.PassbookActivity
import com.melvonor.ui.StarlineActivity
import com.melvonor.ui.WalletActivity
import com.melvonor.ui.WinningActivity

class NavigationInsetsListener(
    private val target: Any,
    private val kind: Int
) :
    NavigationBarView.OnItemSelectedListener,
    SwipeRefreshLayout.OnChildScrollUpCallback,
    SwipeRefreshLayout.OnRefreshListener,
    OnApplyWindowInsetsListener {

    /**
     * kind 2 casts target to AddFundsActivity, and any other value casts it to HomeActivity; a
     * target of the wrong type throws ClassCastException here.
     */
    override fun onNavigationItemSelected(item: MenuItem): Boolean = when (kind) {
        2 -> with(target as AddFundsActivity) {
            // While isProcessing is set, every selection is swallowed but reported as handled.
            if (isProcessing) return@with true
            // Wallet is this screen, so selecting it changes nothing; unknown ids return false,
            // which leaves the item unselected.
            val targetActivity: Class<*> = when (item.itemId) {
                R.id.bottom_home -> HomeActivity::class.java
                R.id.bottom_wallet -> return@with true
                R.id.bottom_winning -> WinningActivity::class.java
                R.id.bottom_passbook -> PassbookActivity::class.java
                // Setting selectedItemId re-enters this listener with the wallet item, and the
                // isProcessing guard makes that pass a no-op; the posted runnable clears the flag
                // only after that pass.
                R.id.bottom_chat -> {
                    dismissKeyboard(this)
                    isProcessing = true
                    bottomNavigation.selectedItemId = R.id.bottom_wallet
                    bottomNavigation.post { isProcessing = false }
                    return@with true
                }
                else -> return@with false
            }
            // finish() removes this screen after the new one starts, so it is not left on the back
            // stack.
            startActivity(Intent(this, targetActivity))
            finish()
            true
        }
        else -> with(target as HomeActivity) {
            // isPendingUpdate is set in the chat branch before home is reselected, so the
            // re-entrant callback from that reselection returns early.
            if (isPendingUpdate) return@with true
            val targetId = item.itemId
            // Interaction feedback
            bottomNavigation.getChildAt(0).let { menuContainer ->
                if (menuContainer is ViewGroup) {
                    // Scans the item views under the navigation view's first child for the tapped
                    // id; the match shrinks to 92% over 80 ms, then springs back over 120 ms.
                    for (i in 0 until menuContainer.childCount) {
                        val child = menuContainer.getChildAt(i)
                        if (child.id == targetId) {
                            child.animate()
                                .scaleX(0.92f)
                                .scaleY(0.92f)
                                .setDuration(80L)
                                .setInterpolator(DecelerateInterpolator())
                                .withEndAction { child.animate().scaleX(1f).scaleY(1f).setDuration(120L).start() }
                                .start()
                            break
                        }
                    }
                }
            }
            // Home is this screen; ids not listed here still return true.
            when (item.itemId) {
                R.id.bottom_home -> return@with true
                R.id.bottom_chat -> {
                    openWhatsappSupport(); isPendingUpdate = true
                    bottomNavigation.selectedItemId = R.id.bottom_home
                    bottomNavigation.post(HomeDelayedAction(this@with, 1)); return@with true
                }
                R.id.bottom_winning -> openActivity(WinningActivity::class.java)
                R.id.bottom_passbook -> openActivity(PassbookActivity::class.java)
                R.id.bottom_wallet -> openActivity(WalletActivity::class.java)
            }
            true
        }
    }

    override fun onApplyWindowInsets(view: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        val v = target as View
        val statusBarInsets = insets.getInsets(WindowInsetsCompat.Type.statusBars())
        val navBarInsets = insets.getInsets(WindowInsetsCompat.Type.navigationBars())
        // Status bar handling
        val statusBarTop = statusBarInsets.top
        // A spacer that already exists takes the whole inset, and the header and root-padding
        // paths are skipped.
        val existingSpacer = ViewInsetUtils.findStatusBarSpacer(v)
        if (existingSpacer != null) {
            val lp = existingSpacer.layoutParams
            lp.height = if (statusBarTop < 0) 0 else statusBarTop
            existingSpacer.layoutParams = lp
        } else {
            var handled = false
            // With a zero inset no header is resized, and control falls through to the
            // root-padding path, which adds 0 to the cached base.
            if (statusBarTop > 0) {
                val toolbar = v.findViewById<View>(R.id.toolbar)
                if (toolbar != null) {
                    val container = ViewInsetUtils.findParentContainer(toolbar, v)
                    // The base height comes from the container's fixed height when the container
                    // is not the toolbar itself. Otherwise the action-bar height is used for a
                    // non-fixed toolbar, or the toolbar's own fixed height.
                    val baseH = if (container != toolbar && container.layoutParams.height > 0) {
                        container.layoutParams.height
                    } else if (toolbar.layoutParams.height <= 0 || toolbar.layoutParams.height == ViewGroup.LayoutParams.MATCH_PARENT) {
                        ViewInsetUtils.getActionBarHeight(toolbar)
                    } else {
                        toolbar.layoutParams.height
                    }
                    ViewInsetUtils.setTopPaddingAndHeight(container, statusBarTop, ViewInsetUtils.getEdgeBaseHeaderHeight(container, baseH))
                    handled = true
                }
                if (!handled) {
                    val btnBack = v.findViewById<View>(R.id.btnBack)
                    if (btnBack != null) {
                        // Climb from the back button up to the ancestor sitting directly under the root
                        var header: View? = btnBack
                        // Stops at the ancestor whose parent is the root, or when the parent is
                        // not a View; if btnBack is a direct child of the root, header stays
                        // btnBack.
                        while (header != null && header.parent is View && header.parent != v) {
                            header = header.parent as? View
                        }
                        if (header != null) {
                            val baseH = if (header.layoutParams.height > 0 && header.layoutParams.height != ViewGroup.LayoutParams.MATCH_PARENT) {
                                header.layoutParams.height
                            } else {
                                ViewInsetUtils.getActionBarHeight(header)
                            }
                            ViewInsetUtils.setTopPaddingAndHeight(header, statusBarTop, ViewInsetUtils.getEdgeBaseHeaderHeight(header, baseH))
                            handled = true
                        }
                    }
                }
            }
            if (!handled) {
                // Turning off clipToPadding lets content scroll under the added top padding
                // instead of being cut off.
                if (v is ScrollView) v.setClipToPadding(false)
                // The first pass stores the original top padding in a tag, so base 16 with a 24 px
                // inset gives 40 on every dispatch instead of growing.
                val baseTop = (v.getTag(R.id.tag_edge_base_padding_top) as? Int)
                    ?: run { val p = v.paddingTop; v.setTag(R.id.tag_edge_base_padding_top, p); p }
                v.setPadding(v.paddingLeft, baseTop + statusBarTop, v.paddingRight, v.paddingBottom)
            }
        }
        // Navigation bar handling
        val scrollView = v.findViewById<View>(R.id.bidBottomBar)
        val navBarBottom = navBarInsets.bottom
        // The branches are tried in order and each one returns, so only the first view found
        // receives the bottom inset.
        if (scrollView != null) {
            val basePad = ViewInsetUtils.getEdgeBasePaddingBottom(scrollView)
            scrollView.setPadding(scrollView.paddingLeft, scrollView.paddingTop, scrollView.paddingRight, basePad + navBarBottom)
            return insets
        }
        val bottomNav = v.findViewById<BottomNavigationView>(R.id.bottomNavigation)
        if (bottomNav != null) {
            // The original bottom margin is cached the same way: a margin of 0 with a 48 px inset
            // gives 48 on every pass.
            val baseMargin = (bottomNav.getTag(R.id.tag_edge_base_padding_bottom) as? Int)
                ?: run { val bm = (bottomNav.layoutParams as? ViewGroup.MarginLayoutParams)?.bottomMargin ?: 0; bottomNav.setTag(R.id.tag_edge_base_padding_bottom, bm); bm }
            (bottomNav.layoutParams as ViewGroup.MarginLayoutParams).let { lp ->
                lp.bottomMargin = baseMargin + navBarBottom
                bottomNav.layoutParams = lp
            }
            return insets
        }
        val btnSubmit = v.findViewById<View>(R.id.btnSubmit)
        if (btnSubmit != null) {
            // If the button's parent is not a View, nothing is padded.
            val scrollContainer = btnSubmit.parent as? View ?: return insets
            val basePad = ViewInsetUtils.getEdgeBasePaddingBottom(scrollContainer)
            scrollContainer.setPadding(scrollContainer.paddingLeft, scrollContainer.paddingTop, scrollContainer.paddingRight, basePad + navBarBottom)
            return insets
        }
        // Fallback: the root itself or a ScrollView inside it
        val scrollable = if (v is ScrollView) v else ViewInsetUtils.findScrollView(v)
        if (scrollable == null) {
            val basePad = ViewInsetUtils.getEdgeBasePaddingBottom(v)
            v.setPadding(v.paddingLeft, v.paddingTop, v.paddingRight, basePad + navBarBottom)
            return insets
        }
        scrollable.setClipToPadding(false)
        val basePad = ViewInsetUtils.getEdgeBasePaddingBottom(scrollable)
        scrollable.setPadding(scrollable.paddingLeft, scrollable.paddingTop, scrollable.paddingRight, basePad + navBarBottom)
        return insets
    }

    /**
     * A direction of -1 asks about scrolling upward, so refresh starts only once
     * StarlineActivity's scroll view is at its top.
     */
    override fun canChildScrollUp(layout: SwipeRefreshLayout, child: View?): Boolean =
        (target as StarlineActivity).scrollView.canScrollVertically(-1)

    override fun onRefresh() { (target as BasePageActivity).onSwipeRefresh() }
}

/** Hides the soft keyboard of the activity's focused view, if any. */
private fun dismissKeyboard(activity: android.app.Activity) {
    // If no view has focus there is no window token to use, so the method returns.
    val view = activity.currentFocus ?: return
    val imm = activity.getSystemService(android.content.Context.INPUT_METHOD_SERVICE) as android.view.inputmethod.InputMethodManager
    imm.hideSoftInputFromWindow(view.windowToken, 0)
}
