/*
 * Abstract class that declares the offsets, margins, sizes and fling checks a
 * CoordinatorLayout-based behaviour needs, with no state or code of its own. Every method is
 * abstract, so a subclass must supply all of them. Keeping them behind one type lets calling code
 * read offsets and margins and test flings without knowing which subclass answers.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

public abstract class LayoutBehaviorBridge {
    public abstract int getCollapsedOffset();

    public abstract int getEndMargin(ViewGroup.MarginLayoutParams marginLayoutParams);

    public abstract int getExpandedOffset();

    public abstract float getFraction(int fraction);

    public abstract int getMaxOffset();

    public abstract int getMinOffset();

    public abstract int getParentHeight(CoordinatorLayout parent);

    public abstract int getScrollRange();

    public abstract int getStartMargin(ViewGroup.MarginLayoutParams marginLayoutParams);

    public abstract <V extends View> int getViewHeight(V view);

    public abstract boolean isDependentView(View view);

    public abstract boolean isFlingDownward(float velocityX);

    public abstract boolean isFlinging(float velocityX, float velocityY);

    public abstract boolean isScrollingTo(View view, float velocityX);

    public abstract void setMargins(ViewGroup.MarginLayoutParams marginLayoutParams, int start, int end);

    public abstract void setStartMargin(ViewGroup.MarginLayoutParams marginLayoutParams, int margin);
}
