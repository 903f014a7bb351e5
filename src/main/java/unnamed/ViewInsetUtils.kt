package unnamed

import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import com.melvonor.R

/**
 * Utility helpers for handling system bar / insets in a reusable way.
 */
object ViewInsetUtils {

    /** Returns the action bar height in pixels using theme attribute. */
    fun getActionBarHeight(v: View): Int {
        val tv = TypedValue()
        return if (v.context.theme.resolveAttribute(android.R.attr.actionBarSize, tv, true)) {
            // The attribute holds a dimension, so it is converted with the current display
            // metrics.
            TypedValue.complexToDimensionPixelSize(tv.data, v.resources.displayMetrics)
        } else {
            (56f * v.resources.displayMetrics.density).toInt()
        }
    }

    /**
     * Sets top padding to absorb the status bar and increases the view height
     * by the same amount.
     * @param targetView the view to adjust
     * @param statusBarHeight system inset for status bar
     * @param actionBarHeight height of the action bar
     */
    fun setTopPaddingAndHeight(targetView: View, statusBarHeight: Int, actionBarHeight: Int) {
        targetView.setPadding(
            targetView.paddingLeft,
            statusBarHeight,
            targetView.paddingRight,
            targetView.paddingBottom
        )

        // Reassigning the layout params is what makes the view request a new layout with the
        // changed height.
        targetView.layoutParams.also { lp ->
            lp.height = statusBarHeight + actionBarHeight
            targetView.layoutParams = lp
        }
    }

    /**
     * Returns the base header height stored on [view].
     * The first value is stored on [view] and reused on later calls.
     */
    fun getEdgeBaseHeaderHeight(view: View, fallback: Int): Int =
        (view.getTag(R.id.tag_edge_base_header_height) as? Int)
            ?: fallback.also { view.setTag(R.id.tag_edge_base_header_height, it) }

    /**
     * Returns the base bottom padding stored on [view], storing its current bottom padding on first use.
     */
    fun getEdgeBasePaddingBottom(view: View): Int =
        (view.getTag(R.id.tag_edge_base_padding_bottom) as? Int)
            ?: view.paddingBottom.also { view.setTag(R.id.tag_edge_base_padding_bottom, it) }

    /**
     * Recursively searches for a [ScrollView] in the hierarchy.
     */
    fun findScrollView(view: View): android.widget.ScrollView? {
        // Depth-first search; the first ScrollView found in child order is returned, including
        // [view] itself.
        if (view is android.widget.ScrollView) return view
        if (view is android.view.ViewGroup) {
            for (i in 0 until view.childCount) {
                val result = findScrollView(view.getChildAt(i))
                if (result != null) return result
            }
        }
        return null
    }

    /**
     * Finds the first known status bar spacer view in a parent container by checking common IDs.
     */
    fun findStatusBarSpacer(container: View): View? {
        // IDs are tried in this order, so the page spacer wins when several exist.
        return container.findViewById(R.id.pageStatusBarSpacer)
            ?: container.findViewById(R.id.homeStatusBarSpacer)
            ?: container.findViewById(R.id.bidStatusBarSpacer)
    }

    /**
     * Returns the direct parent of [view] when it is a header bar or has a fixed height,
     * otherwise [view] itself. Returns [view] when there is no parent or the parent is [rootContainer].
     */
    fun findParentContainer(view: View, rootContainer: View): View {
        val p = view.parent as? View ?: return view
        if (p == rootContainer) return view
        // A positive fixed height excludes WRAP_CONTENT and MATCH_PARENT, which are negative
        // constants.
        if (p.id == R.id.toolbarContainer || p.id == R.id.pageHeaderBar ||
            p.layoutParams != null && p.layoutParams.height > 0 && p.layoutParams.height != ViewGroup.LayoutParams.MATCH_PARENT
        ) {
            return p
        }
        return view
    }
}
