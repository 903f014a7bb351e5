/*
 * Handles taps on the two bulk-bid screens, choosing one of four actions by kind. The activity is
 * held as Object and cast inside each branch, so kind must match the screen that created the
 * listener, or the cast throws ClassCastException. The digit branches edit the activity's own
 * lists and then ask it to redraw. Submit checks the bids, sums the points, disables the button
 * and hands the work to submitBidsCoroutine on the IO dispatcher.
 */
package unnamed;

import android.view.View;

import com.melvonor.R;
import com.melvonor.ui.DoublePanaBulkActivity;
import com.melvonor.ui.SingleDigitBulkActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Locale;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.text.StringsKt;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

/**
 * Clicks on the bulk screens; kind picks the branch: 0 a digit of the double pana bulk screen, and
 * on the single digit bulk screen 1 a digit, 2 back, 3 submit.
 */
public final class DigitClickListener implements View.OnClickListener {
    public final Object activity;
    public final int digit;
    public final int kind;

    /**
     * Two arguments give kind 0, the double pana digit branch.
     */
    public DigitClickListener(Object activity, int digit) {
        this(activity, digit, 0);
    }

    public DigitClickListener(Object activity, int digit, int kind) {
        this.activity = activity;
        this.digit = digit;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        // The default branch takes every kind other than 0, 1 and 2, so 3 and any larger value
        // both submit.
        switch (kind) {
            case 0: {
                // Selecting a digit lists all its double panas; deselecting it drops them.
                DoublePanaBulkActivity act = (DoublePanaBulkActivity) activity;
                // remove returns false when the digit was not selected, so one call both deselects
                // and detects; for example, with {1} selected, a tap on 2 gives {1,2} and a second
                // tap on 1 gives {2}.
                if (!act.selectedDigits.remove(digit)) {
                    act.selectedDigits.add(digit);
                }
                // A pana listed under two selected digits is kept only once; the set's order does
                // not matter because the list is sorted afterwards.
                LinkedHashSet<String> panas = new LinkedHashSet<>();
                for (Object d : act.selectedDigits) {
                    // Every selected digit must be a key of panasByDigit, because addAll cannot
                    // take the null that get returns for a missing key.
                    panas.addAll(DoublePanaBulkActivity.panasByDigit.get(d));
                }
                act.selectedPanas.clear();
                act.selectedPanas.addAll(panas);
                // Sorted as strings, which for three-digit panas is the same as numeric order, so
                // "112" comes before "118".
                Collections.sort(act.selectedPanas);
                act.updateDigitButtons();
                act.updateSelectedDigitsText();
                act.panaAdapter.notifyDataSetChanged();
                act.updateSummary();
                return;
            }
            case 1: {
                // A digit with a bid in the selected session loses it; any other digit gets a bid
                // at the typed points.
                SingleDigitBulkActivity act = (SingleDigitBulkActivity) activity;
                // In a closed session the tap changes nothing.
                if (!act.checkSessionOpen(act.session)) {
                    return;
                }
                String d = String.valueOf(digit);
                // The first bid with the same session and digit is removed and the method returns
                // at once. A tap therefore toggles, and removing inside the loop never skips an
                // index.
                for (int i = 0; i < act.bids.size(); i++) {
                    Bid bid = act.bids.get(i);
                    if (bid.type.equals(act.session) && bid.digit.equals(d)) {
                        act.bids.remove(i);
                        act.bidsAdapter.notifyItemRemoved(i);
                        act.refreshBids();
                        return;
                    }
                }
                // toIntOrNull gives null for empty text, non-digits or a value outside int range;
                // " 50 " becomes 50, while "abc" or "0" show the toast.
                Integer points = StringsKt.toIntOrNull(act.pointsInput.getText().toString().trim());
                if (points == null || points <= 0) {
                    act.showToast(act.getString(R.string.bet_please_enter_valid_points));
                    return;
                }
                // The id is the tap time in milliseconds. The session goes in twice, the second
                // time lower-cased with Locale.ROOT so the result does not change with the device
                // language.
                act.bids.add(new Bid(String.valueOf(System.currentTimeMillis()), d, points, act.session, act.session.toLowerCase(Locale.ROOT)));
                // The new bid is appended, so its position is the last index.
                act.bidsAdapter.notifyItemInserted(act.bids.size() - 1);
                act.refreshBids();
                return;
            }
            case 2:
                ((SingleDigitBulkActivity) activity).finish();
                return;
            default: {
                // Submit: every bid's session must still be open, then the balance is checked
                // again and the bids are placed.
                SingleDigitBulkActivity act = (SingleDigitBulkActivity) activity;
                if (act.bids.isEmpty()) {
                    act.showToast(act.getString(R.string.bet_please_add_one));
                    return;
                }
                // Any bid whose session has closed stops the whole submission with a toast, and no
                // bid is sent.
                for (Bid bid : new ArrayList<>(act.bids)) {
                    if (!act.checkSessionOpen(bid.type)) {
                        act.showToast(act.getString(R.string.bet_toast_closed_bids_remove));
                        return;
                    }
                }
                String mobile = act.prefManager.getMobile();
                // A null or all-blank stored mobile is treated as missing.
                String trimmed = mobile == null ? "" : StringsKt.trim(mobile).toString();
                if (trimmed.isEmpty()) {
                    act.showToast(act.getString(R.string.bet_missing_mobile));
                    return;
                }
                // The sum of all bid points, for example 10 + 20 + 30 = 60.0, is passed on as the
                // required balance.
                double total = 0;
                for (Bid bid : act.bids) {
                    total += bid.points;
                }
                final double required = total;
                // The button is disabled before the launch, so further taps on it do nothing while
                // the request is running.
                act.submitButton.setEnabled(false);
                act.submitButton.setText(act.getString(R.string.bet_submitting));
                // The new scope runs on the IO dispatcher and gets the activity, the trimmed
                // mobile and the total.
                BuildersKt.launch(CoroutineScopeKt.CoroutineScope(Dispatchers.getIO()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                        (scope, cont) -> SubmitBidsCoroutineKt.submitBidsCoroutine(act, trimmed, required, cont));
            }
        }
    }
}
