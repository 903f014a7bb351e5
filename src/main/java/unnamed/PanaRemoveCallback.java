/*
 * Called with the pana chip the user removed. It drops that pana, then works out which selected
 * digits no longer have any pana in the list. It removes those digits and redraws the buttons,
 * text, list and summary.
 */
package unnamed;

import com.melvonor.ui.DoublePanaBulkActivity;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Removes one pana chip from the double pana bulk list, then deselects every digit that has no
 * pana left in the list.
 */
public final class PanaRemoveCallback implements Function1<String, Unit> {
    public final DoublePanaBulkActivity activity;

    public PanaRemoveCallback(DoublePanaBulkActivity activity) {
        this.activity = activity;
    }

    @Override
    public final Unit invoke(String pana) {
        activity.selectedPanas.remove(pana);
        // Digits are gathered here and removed after the loop, because removing from
        // selectedDigits while iterating it would throw ConcurrentModificationException.
        ArrayList<Object> emptyDigits = new ArrayList<>();
        for (Object digit : activity.selectedDigits) {
            // The digit must be a key of panasByDigit, since a missing key returns null and the
            // inner loop would fail.
            List<String> digitPanas = DoublePanaBulkActivity.panasByDigit.get(digit);
            boolean hasPana = false;
            for (String digitPana : digitPanas) {
                // A digit stays selected while any one of its panas remains. For example, with
                // digits 1 and 2 selected, removing the last pana of 2 deselects 2 but keeps 1.
                hasPana = hasPana || activity.selectedPanas.contains(digitPana);
            }
            if (!hasPana) {
                emptyDigits.add(digit);
            }
        }
        activity.selectedDigits.removeAll(emptyDigits);
        activity.updateDigitButtons();
        activity.updateSelectedDigitsText();
        activity.panaAdapter.notifyDataSetChanged();
        activity.updateSummary();
        return Unit.INSTANCE;
    }
}
