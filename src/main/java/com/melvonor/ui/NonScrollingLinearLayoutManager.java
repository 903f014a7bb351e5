package com.melvonor.ui;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

/**
 * Layout manager for the bids list in MotorActivity. Its override of f always returns false.
 */
public final class NonScrollingLinearLayoutManager extends LinearLayoutManager {
    public NonScrollingLinearLayoutManager(Context context) {
        super(1);
    }

    @Override
    public final boolean f() {
        return false;
    }
}
