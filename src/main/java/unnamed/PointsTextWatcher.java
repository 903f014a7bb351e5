/*
 * One watcher serves the jodi, double pana and single digit bulk screens. After each edit it calls
 * the matching screen's refresh method, chosen by the activity's runtime type.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.melvonor.ui.DoublePanaBulkActivity;
import com.melvonor.ui.JodiBulkActivity;
import com.melvonor.ui.SingleDigitBulkActivity;

/** The points field of a bulk screen: the totals are worked out again whenever it changes. */
public final class PointsTextWatcher implements TextWatcher {
    /**
     * Held as Object so the same class fits all three screens.
     */
    public final Object activity;

    public PointsTextWatcher(Object activity) {
        this.activity = activity;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public final void afterTextChanged(Editable s) {
        // Any activity that is neither JodiBulkActivity nor DoublePanaBulkActivity is cast to
        // SingleDigitBulkActivity, so any other type throws ClassCastException on the first edit.
        if (activity instanceof JodiBulkActivity) {
            ((JodiBulkActivity) activity).refreshSummary();
        } else if (activity instanceof DoublePanaBulkActivity) {
            ((DoublePanaBulkActivity) activity).updateSummary();
        } else {
            ((SingleDigitBulkActivity) activity).refreshBids();
        }
    }
}
