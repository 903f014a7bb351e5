package com.melvonor.ui;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;

/**
 * Grid layout manager whose overrides of e and f always return false.
 */
public final class NonScrollingGridLayoutManager extends GridLayoutManager {
    public NonScrollingGridLayoutManager(Context context, int spanCount) {
        super(spanCount);
    }

    @Override
    public final boolean e() {
        return false;
    }

    @Override
    public final boolean f() {
        return false;
    }
}
