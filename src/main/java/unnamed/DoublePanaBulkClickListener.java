/*
 * Handles two buttons of the double-pana bulk screen. Action 0 opens the open session, and any
 * other action validates and submits the selected panas. Submission checks, in order, that panas
 * are selected, that points are a positive integer, that the chosen session's time has not passed,
 * and that a mobile number is stored. The first failed check shows a toast. Passing every check
 * locks the submit button and hands the bid to a coroutine on the IO dispatcher. Session state
 * lives on the activity and is changed here as the session times pass.
 */
package unnamed;

import android.view.View;
import android.widget.EditText;

import com.melvonor.R;
import com.melvonor.ui.DoublePanaBulkActivity;

import java.time.LocalTime;
import java.util.ArrayList;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.text.StringsKt;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

public final class DoublePanaBulkClickListener
implements View.OnClickListener {
    /**
     * Selects the branch in onClick: 0 is the open-session button, and every other value is the
     * submit button.
     */
    public final int action;
    public final DoublePanaBulkActivity activity;

    @Override
    public final void onClick(View view) {
        int action = this.action;
        DoublePanaBulkActivity activity = this.activity;
        switch (action) {
            case 0: {
                // Open-session button
                if (!activity.openSessionAvailable) {
                    // When the open session is no longer available, only a toast with the open
                    // time is shown and the current session stays unchanged.
                    String message = activity.getString(R.string.session_open_closed_fmt, activity.openTime);
                    activity.showToast(message);
                    return;
                }
                activity.session = "Open";
                activity.updateSessionButtons();
                activity.startSessionTimer();
                return;
            }
            default: {
                // Submit button
                ArrayList selectedPanas = activity.selectedPanas;
                String message;
                if (selectedPanas.isEmpty()) {
                    message = activity.getString(R.string.bet_toast_select_digit_double_panas);
                } else {
                    EditText etPoints = activity.etPoints;
                    String points = etPoints.getText().toString();
                    // toIntOrNull runs before parseInt, so text such as "12a" or a number beyond
                    // int range is rejected instead of throwing; "0" parses but fails the
                    // greater-than-zero test.
                    if (points.length() != 0 && StringsKt.toIntOrNull(points) != null && Integer.parseInt(points) > 0) {
                        String session = activity.session;
                        LocalTime now = LocalTime.now();
                        LocalTime openTime = activity.parseTime(activity.openTime);
                        LocalTime closeTime = activity.parseTime(activity.closeTime);
                        boolean canSubmit = true;
                        // Open bids are refused from the open time onward, inclusive: with an open
                        // time of 10:00, a submit at exactly 10:00 is already refused.
                        if (StringsKt.equals(session, "Open", true) && openTime != null && (now.isAfter(openTime) || now.equals(openTime))) {
                            String closedMessage = activity.getString(R.string.session_open_closed_exclaim_fmt, activity.openTime);
                            activity.showToast(closedMessage);
                            // A refused tap marks the open session as gone and moves the selection
                            // to Close if that session is still available; the user must tap
                            // submit again.
                            activity.openSessionAvailable = false;
                            activity.updateSessionButtons();
                            if (activity.closeSessionAvailable) {
                                activity.session = "Close";
                                activity.updateSessionButtons();
                            }
                            canSubmit = false;
                        } else if (!(!StringsKt.equals(session, "Close", true) || closeTime == null || !now.isAfter(closeTime) && !now.equals(closeTime))) {
                            String closedMessage = activity.getString(R.string.session_close_closed_exclaim_fmt, activity.closeTime);
                            activity.showToast(closedMessage);
                            activity.closeSessionAvailable = false;
                            activity.updateSessionButtons();
                            canSubmit = false;
                        } else if (!(activity.openSessionAvailable || activity.closeSessionAvailable)) {
                            String closedMessage = activity.getString(R.string.market_fully_closed);
                            activity.showToast(closedMessage);
                            activity.finish();
                            canSubmit = false;
                        }
                        if (!canSubmit) return;
                        PrefManager prefManager = activity.prefManager;
                        String mobile = prefManager.getMobile();
                        // A null or whitespace-only mobile number falls through to the
                        // missing-mobile toast.
                        String trimmedMobile = mobile != null ? StringsKt.trim(mobile).toString() : null;
                        if (trimmedMobile != null && trimmedMobile.length() != 0) {
                            int pointsValue = Integer.parseInt(points);
                            // The total stake is the per-pana points times the number of selected
                            // panas, e.g. 4 panas at 25 points give 100.
                            int totalPoints = selectedPanas.size() * pointsValue;
                            // The button is disabled and relabelled before the launch, so further
                            // taps during the submission do nothing.
                            activity.btnSubmit.setEnabled(false);
                            activity.btnSubmit.setText(activity.getString(R.string.bet_submitting));
                            BuildersKt.launch(CoroutineScopeKt.CoroutineScope(Dispatchers.getIO()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, cont) -> SubmitBidsContinuation3Kt.submitBidsContinuation(activity, trimmedMobile, totalPoints, pointsValue, cont));
                            return;
                        }
                        message = activity.getString(R.string.bet_missing_mobile);
                    } else {
                        message = activity.getString(R.string.bet_please_enter_valid_points);
                    }
                }
                activity.showToast(message);
                return;
            }
        }
    }

    public DoublePanaBulkClickListener(DoublePanaBulkActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }
}
