/*
 * Callback taking one Integer that removes the matching entry from the owning HalfSangamActivity's
 * bids, then refreshes that activity's bids adapter, then recomputes its totals. It runs those
 * three steps in that order.
 */
package com.melvonor.ui;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class HalfSangamBidRemover extends Lambda<Unit> implements Function1<Integer, Unit> {
    public final HalfSangamActivity this$0;

    @Override
    public Unit invoke(Integer o) {
        // A null argument throws while unboxing, before bids is touched.
        int intValue = ((Number) o).intValue();
        HalfSangamActivity halfSangamActivity = this.this$0;
        halfSangamActivity.bids.remove(intValue);
        RecyclerView.Adapter bidsAdapter = halfSangamActivity.bidsAdapter;
        // This rebinds every row, so the list matches bids again after the removal.
        bidsAdapter.notifyDataSetChanged();
        halfSangamActivity.updateTotals();
        return Unit.INSTANCE;
    }

    public HalfSangamBidRemover(HalfSangamActivity halfSangamActivity) {
        super(1);
        this.this$0 = halfSangamActivity;
    }
}
