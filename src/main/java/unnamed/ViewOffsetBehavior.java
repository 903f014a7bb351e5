/*
 * A CoordinatorLayout behavior that shifts its child vertically by an offset that survives
 * re-layout. On each layout pass the child is first laid out normally and its new top and left are
 * recorded. The stored offsets are then reapplied relative to that spot. An offset set before the
 * first layout waits in pendingOffset, is applied once layout binds the child, and is then
 * cleared. The behavior serves as its own offset helper and keeps the view and positions in its
 * own fields.
 */
package unnamed;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;

public class ViewOffsetBehavior<V extends View> extends CoordinatorLayout.Behavior<V> {
    public int pendingOffset = 0;
    public ViewOffsetBehavior<V> viewOffsetHelper;
    // State of material's package-private ViewOffsetHelper, held here; viewOffsetHelper points at this.
    private View view;
    private int layoutTop;
    private int layoutLeft;
    private int offset;
    private int offsetLeft;

    public ViewOffsetBehavior() {
    }

    public ViewOffsetBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void layoutChild(CoordinatorLayout parent, V child, int layoutDirection) {
        parent.onLayoutChild(child, layoutDirection);
    }

    @Override
    public boolean onLayoutChild(CoordinatorLayout parent, V child, int layoutDirection) {
        layoutChild(parent, child, layoutDirection);
        // The child is bound on the first layout only; later passes reuse it.
        if (this.viewOffsetHelper == null) {
            this.viewOffsetHelper = attachHelper(child);
        }

        ViewOffsetBehavior<V> help = this.viewOffsetHelper;
        View view = help.view;
        // The fresh layout position must be recorded before onViewLayout, because the offsets are
        // measured from it.
        help.layoutTop = view.getTop();
        help.layoutLeft = view.getLeft();
        this.viewOffsetHelper.onViewLayout();
        int i = this.pendingOffset;
        if (i != 0) {
            ViewOffsetBehavior<V> helper = this.viewOffsetHelper;
            if (helper.offset != i) {
                helper.offset = i;
                helper.onViewLayout();
            }

            this.pendingOffset = 0;
        }

        return true;
    }

    public final int getTopAndBottomOffset() {
        ViewOffsetBehavior<V> helper = this.viewOffsetHelper;
        return helper != null ? helper.offset : 0;
    }

    private ViewOffsetBehavior<V> attachHelper(View child) {
        this.view = child;
        return this;
    }

    // ViewOffsetHelper.applyOffsets(): moves the view so it sits at its laid-out position plus the offsets.
    private void onViewLayout() {
        // Moves by the gap between the wanted and current offset: with layoutTop 100, top now 100
        // and offset 20, the view moves down 20, and a repeat call moves it 0.
        ViewCompat.offsetTopAndBottom(view, offset - (view.getTop() - layoutTop));
        ViewCompat.offsetLeftAndRight(view, offsetLeft - (view.getLeft() - layoutLeft));
    }

    /**
     * Returns true only when a bound view actually moves. Before the first layout it stores the
     * offset for later and returns false.
     */
    public boolean setTopAndBottomOffset(int offset) {
        ViewOffsetBehavior<V> helper = this.viewOffsetHelper;
        if (helper != null) {
            if (helper.offset != offset) {
                helper.offset = offset;
                helper.onViewLayout();
                return true;
            }
            return false;
        }
        this.pendingOffset = offset;
        return false;
    }
}
