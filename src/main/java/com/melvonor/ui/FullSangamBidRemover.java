package com.melvonor.ui;

import androidx.recyclerview.widget.RecyclerView;

import unnamed.Function1;
import unnamed.Lambda;
import unnamed.Unit;

/**
 * Removes a bid at a given index and refreshes the full sangam list and totals.
 */
public final class FullSangamBidRemover extends Lambda implements Function1 {
    public final FullSangamActivity this$0;

    @Override
    public Object invoke(Object o) {
        int intValue = ((Number) o).intValue();
        FullSangamActivity fullSangamActivity = this.this$0;
        // The index must be within the bids list; otherwise remove throws.
        fullSangamActivity.bids.remove(intValue);
        RecyclerView.Adapter bidsAdapter = fullSangamActivity.bidsAdapter;
        // A full refresh is used because every later item's position shifts after removal.
        bidsAdapter.notifyDataSetChanged();
        fullSangamActivity.onBidsChanged();
        return Unit.INSTANCE;
    }

    public FullSangamBidRemover(FullSangamActivity fullSangamActivity) {
        super(1);
        this.this$0 = fullSangamActivity;
    }
}
