package com.melvonor.ui;

import androidx.recyclerview.widget.RecyclerView;

import unnamed.Function1;
import unnamed.Lambda;
import unnamed.Unit;

/**
 * Removes a bid at a given index and refreshes the half sangam list and totals.
 */
public final class HalfSangamBidRemover extends Lambda implements Function1 {
    public final HalfSangamActivity this$0;

    @Override
    public Object invoke(Object o) {
        int intValue = ((Number) o).intValue();
        HalfSangamActivity halfSangamActivity = this.this$0;
        // The index must be within the bids list; otherwise remove throws.
        halfSangamActivity.bids.remove(intValue);
        RecyclerView.Adapter bidsAdapter = halfSangamActivity.bidsAdapter;
        // A full refresh is used because every later item's position shifts after removal.
        bidsAdapter.notifyDataSetChanged();
        halfSangamActivity.onBidsChanged();
        return Unit.INSTANCE;
    }

    public HalfSangamBidRemover(HalfSangamActivity halfSangamActivity) {
        super(1);
        this.this$0 = halfSangamActivity;
    }
}
