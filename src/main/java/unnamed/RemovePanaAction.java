/*
 * Callback run when a pana is removed in the single-pana bulk screen. It drops the pana, then
 * unselects each selected digit whose panasByDigit list no longer shares any pana with the
 * activity's remaining panas. Finally it refreshes the digit buttons, the selected-digits text,
 * the list and the summary, in that order.
 */
package unnamed;

import androidx.recyclerview.widget.RecyclerView;

import com.melvonor.ui.SinglePanaBulkActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class RemovePanaAction extends Lambda<Unit> implements Function1<String, Unit> {
    public final SinglePanaBulkActivity activity;

    public RemovePanaAction(SinglePanaBulkActivity singlePanaBulkActivity) {
        super(1);
        this.activity = singlePanaBulkActivity;
    }

    // Removes the pana, then drops every selected digit that has no pana left
    @Override
    public final Unit invoke(String obj) {
        String pana = (String) obj;
        Intrinsics.checkNotNullParameter(pana, "pana");
        SinglePanaBulkActivity bulkActivity = this.activity;
        bulkActivity.panas.remove(pana);
        ArrayList emptyDigits = new ArrayList();
        Set selectedDigits = bulkActivity.selectedDigits;
        Iterator iterator = selectedDigits.iterator();
        while (true) {
            boolean hasPana = false;
            if (!iterator.hasNext()) {
                break;
            }
            Number number = (Number) iterator.next();
            int digit = number.intValue();
            List digitPanas = SinglePanaBulkActivity.panasByDigit.get(digit);
            // A digit missing from panasByDigit counts as an empty list, so it is always
            // unselected.
            if (digitPanas == null) {
                digitPanas = CollectionsKt.emptyList();
            }
            if (!digitPanas.isEmpty()) {
                Iterator panaIterator = digitPanas.iterator();
                while (true) {
                    if (!panaIterator.hasNext()) {
                        break;
                    } else if (bulkActivity.panas.contains((String) panaIterator.next())) {
                        hasPana = true;
                        break;
                    }
                }
            }
            if (!hasPana) {
                emptyDigits.add(number);
            }
        }
        // Digits are gathered first and removed after the loop, because removing from
        // selectedDigits while iterating it would break the iterator. Example: with 1 and 2
        // selected and only digit 1's panas left, 2 is dropped.
        selectedDigits.removeAll(emptyDigits);
        bulkActivity.updateDigitButtons();
        bulkActivity.updateSelectedDigitsText();
        RecyclerView.Adapter panaAdapter = bulkActivity.panaAdapter;
        if (panaAdapter != null) {
            panaAdapter.notifyDataSetChanged();
            bulkActivity.updateSummary();
            return Unit.INSTANCE;
        }
        // If panaAdapter was never set, this throws after the pana and digits have already been
        // removed and the buttons and text updated.
        Intrinsics.throwUninitializedPropertyAccessException("panaAdapter");
        throw null;
    }
}
