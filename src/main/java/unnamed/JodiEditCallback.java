/*
 * Called with a jodi to remove; it drops that entry, redraws the whole list and updates the
 * totals.
 */
package unnamed;

import com.melvonor.ui.JodiBulkActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/** Removes one jodi chip from the jodi bulk list. */
public final class JodiEditCallback implements Function1<String, Unit> {
    public final JodiBulkActivity activity;

    public JodiEditCallback(JodiBulkActivity activity) {
        this.activity = activity;
    }

    @Override
    public final Unit invoke(String jodi) {
        // A jodi that is not in the list leaves it unchanged, but the adapter and summary still
        // refresh.
        activity.jodis.remove(jodi);
        activity.jodiAdapter.notifyDataSetChanged();
        activity.refreshSummary();
        return Unit.INSTANCE;
    }
}
