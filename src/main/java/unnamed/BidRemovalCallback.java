/*
 * Given a bid id, scans the activity's bids by index, removes the first match with a targeted
 * adapter notification, then calls refreshBids.
 */
package unnamed;

import com.melvonor.ui.SingleDigitBulkActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/** Deletes the single digit bulk bid with this id. */
public final class BidRemovalCallback implements Function1<String, Unit> {
    public final SingleDigitBulkActivity activity;

    public BidRemovalCallback(SingleDigitBulkActivity activity) {
        this.activity = activity;
    }

    @Override
    public final Unit invoke(String bidId) {
        for (int i = 0; i < activity.bids.size(); i++) {
            if (((Bid) activity.bids.get(i)).id.equals(bidId)) {
                // notifyItemRemoved uses the same index i, so it must follow the removal at i. An
                // id that is not in the list skips both, but refreshBids still runs.
                activity.bids.remove(i);
                activity.bidsAdapter.notifyItemRemoved(i);
                break;
            }
        }
        activity.refreshBids();
        return Unit.INSTANCE;
    }
}
