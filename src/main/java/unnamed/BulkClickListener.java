/*
 * One click listener class serves two buttons of SinglePanaBulkActivity. The kind given at
 * construction picks the action: 0 closes the screen, and any other value clears the current
 * selection.
 */
package unnamed;

import android.view.View;

import com.melvonor.ui.SinglePanaBulkActivity;

import java.util.List;
import java.util.Map;

import kotlin.jvm.internal.Intrinsics;

public final class BulkClickListener implements View.OnClickListener {
    /**
     * Fixed at construction and read on each click to choose the branch.
     */
    public final int kind;
    public final SinglePanaBulkActivity activity;

    public BulkClickListener(SinglePanaBulkActivity singlePanaBulkActivity, int i) {
        this.kind = i;
        this.activity = singlePanaBulkActivity;
    }

    @Override
    public final void onClick(View view) {
        int i = this.kind;
        SinglePanaBulkActivity singlePanaBulkActivity = this.activity;
        switch (i) {
            case 0:
                Map<Integer, List<String>> map = SinglePanaBulkActivity.panasByDigit;
                // Throws if the activity is null, before finish can be called.
                Intrinsics.checkNotNullParameter(singlePanaBulkActivity, "this$0");
                singlePanaBulkActivity.finish();
                return;
            default:
                Map<Integer, List<String>> map2 = SinglePanaBulkActivity.panasByDigit;
                Intrinsics.checkNotNullParameter(singlePanaBulkActivity, "this$0");
                // Reached for every kind except 0, for example 1 or 5.
                singlePanaBulkActivity.clearSelection();
                return;
        }
    }
}
