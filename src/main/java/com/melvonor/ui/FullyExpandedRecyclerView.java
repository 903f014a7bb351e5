package com.melvonor.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.Intrinsics;

// Disables nested scrolling and touch handling, and measures with an
// unspecified height so the list is laid out at its full size.
public final class FullyExpandedRecyclerView extends RecyclerView {

    public FullyExpandedRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        setNestedScrollingEnabled(false);
        // 2 is View.OVER_SCROLL_NEVER.
        setOverScrollMode(2);
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent e) {
        Intrinsics.checkNotNullParameter(e, "e");
        // Returning false here and in onTouchEvent leaves scrolling to the parent.
        return false;
    }

    @Override
    public final void onMeasure(int widthSpec, int heightSpec) {
        // An unspecified height measures every row, so the list grows to its full content height.
        super.onMeasure(widthSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
    }

    @Override
    public final boolean onTouchEvent(MotionEvent e) {
        Intrinsics.checkNotNullParameter(e, "e");
        return false;
    }
}
