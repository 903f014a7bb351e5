/*
 * Implements Function1, so Kotlin code can hold and call it as a (String) -> Unit callback.
 */
package unnamed;

import com.melvonor.ui.MotorActivity;

import java.util.Iterator;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Deletes the motor bid with the given id, then refreshes the list and the totals.
 */
public final class BidDeleteHandler implements Function1<String, Unit> {
    public final MotorActivity activity;

    public BidDeleteHandler(MotorActivity activity) {
        this.activity = activity;
    }

    @Override
    public Unit invoke(String id) {
        Iterator<MotorBid> iterator = activity.bids.iterator();
        // Removing through the iterator avoids ConcurrentModificationException. The loop stops at
        // the first match, so a repeated id leaves its later copies. An unknown id removes
        // nothing, but the adapter and summary are still refreshed.
        while (iterator.hasNext()) {
            if (iterator.next().id.equals(id)) {
                iterator.remove();
                break;
            }
        }
        activity.bidsAdapter.notifyDataSetChanged();
        activity.updateBidSummary();
        return Unit.INSTANCE;
    }
}
