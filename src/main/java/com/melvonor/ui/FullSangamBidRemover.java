/*
 * Callback taking one Integer that removes the matching entry from the owning FullSangamActivity's
 * bids, then refreshes that activity's bids adapter, then recomputes its summary. It runs those
 * three steps in that order.
 */
package com.melvonor.ui;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class FullSangamBidRemover extends Lambda<Unit> implements Function1<Integer, Unit> {
    public final FullSangamActivity this$0;

    @Override
    public Unit invoke(Integer o) {
        // A null argument throws while unboxing, before bids is touched.
        int intValue = ((Number) o).intValue();
        FullSangamActivity fullSangamActivity = this.this$0;
        fullSangamActivity.bids.remove(intValue);
        RecyclerView.Adapter bidsAdapter = fullSangamActivity.bidsAdapter;
        // This rebinds every row, so the list matches bids again after the removal.
        bidsAdapter.notifyDataSetChanged();
        fullSangamActivity.updateSummary();
        return Unit.INSTANCE;
    }

    public FullSangamBidRemover(FullSangamActivity fullSangamActivity) {
        super(1);
        this.this$0 = fullSangamActivity;
    }
}
