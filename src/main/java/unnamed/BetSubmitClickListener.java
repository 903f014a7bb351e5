package unnamed;

import android.view.View;
import android.widget.EditText;

import com.melvonor.R;
import com.melvonor.ui.SPDPTPActivity;

import java.time.LocalTime;
import java.util.List;
import java.util.Map;

/**
 * Kind 0 switches the activity to the Close session. Any other kind validates the form and submits
 * the bids.
 */
public final class BetSubmitClickListener implements View.OnClickListener {

    public final SPDPTPActivity activity;
    public final int kind;

    @Override
    public final void onClick(View view) {
        int kind = this.kind;
        SPDPTPActivity activity = this.activity;

        switch (kind) {
            case 0 -> {
                Map<Integer, List<String>> map = SPDPTPActivity.singlePanaGroups;
                ov.f(activity, "this$0");

                // The switch is refused with a message when the close session is not available.
                if (!activity.closeSessionAvailable) {
                    String closeMsg = activity.getString(R.string.session_close_closed_fmt, activity.closeTime);
                    ov.e(closeMsg, "getString(R.string.sessi\u2026se_closed_fmt, closeTime)");
                    activity.showToast(closeMsg);
                    return;
                }

                // Changing session clears the chosen panas, so picks made for Open are not carried
                // into Close.
                activity.currentSession = "Close";
                activity.clearPanas();
                activity.updateSessionButtons();
                activity.refreshSummary();
                activity.startCountdown();
            }

            default -> {
                Map<Integer, List<String>> map = SPDPTPActivity.singlePanaGroups;
                ov.f(activity, "this$0");

                if (activity.panas.isEmpty()) {
                    showToast(activity, R.string.bet_toast_fetch_panas_first, "getString(R.string.bet_toast_fetch_panas_first)");
                    return;
                }

                EditText pointsInput = activity.pointsInput;
                if (pointsInput == null) {
                    ov.m("etPoints");
                    throw null;
                }

                String input = EditTextHelper.getText(pointsInput);
                // Points must be a positive integer. Empty text, text lh0.l0 rejects, zero and
                // negative values all stop here.
                if (input.length() == 0 || lh0.l0(input) == null || Integer.parseInt(input) <= 0) {
                    showToast(activity, R.string.bet_please_enter_valid_points, "getString(R.string.bet_please_enter_valid_points)");
                    return;
                }

                String session = activity.currentSession;
                LocalTime now = LocalTime.now();
                // A time that parseTime returns as null skips that session's time check.
                LocalTime open = activity.parseTime(activity.openTime);
                LocalTime close = activity.parseTime(activity.closeTime);
                boolean allOpen = activity.openSessionAvailable || activity.closeSessionAvailable;

                // Reaching the open time exactly counts as closed. The session moves to Close when
                // that is still available, but no bid is sent, and the user must submit again.
                if (mh0.o0(session, "Open") && open != null &&
                    (now.isAfter(open) || ov.a(now, open))) {

                    String opMsg = activity.getString(R.string.session_open_closed_exclaim_fmt, activity.openTime);
                    ov.e(opMsg, "getString(R.string.sessi\u2026ed_exclaim_fmt, openTime)");
                    activity.showToast(opMsg);
                    activity.openSessionAvailable = false;
                    activity.updateSessionButtons();

                    if (activity.closeSessionAvailable) {
                        activity.currentSession = "Close";
                        activity.updateSessionButtons();
                    }
                    return;

                } else if (mh0.o0(session, "Close") && close != null &&
                    (now.isAfter(close) || ov.a(now, close))) {

                    String cpMsg = activity.getString(R.string.session_close_closed_exclaim_fmt, activity.closeTime);
                    ov.e(cpMsg, "getString(R.string.sessi\u2026d_exclaim_fmt, closeTime)");
                    activity.showToast(cpMsg);
                    activity.closeSessionAvailable = false;
                    activity.updateSessionButtons();
                    return;

                } else if (!allOpen) {
                    String mcl = activity.getString(R.string.market_fully_closed);
                    ov.e(mcl, "getString(R.string.market_fully_closed)");
                    activity.showToast(mcl);
                    activity.finish();
                    return;
                }

                PrefManager prefs = activity.prefManager;
                if (prefs == null) {
                    ov.m("prefManager");
                    throw null;
                }

                String mobile = prefs.getMobile();
                if (mobile != null) mobile = qh0.N0(mobile).toString();

                // A missing or empty mobile stops submission before any network work.
                if (mobile == null || mobile.length() == 0) {
                    showToast(activity, R.string.bet_missing_mobile, "getString(R.string.bet_missing_mobile)");
                    return;
                }

                int points = Integer.parseInt(input);
                // For example, 5 panas at 10 points give a totalAmount of 50.
                int totalAmount = activity.panas.size() * points;

                if (activity.submitButton == null) {
                    ov.m("btnSubmit");
                    throw null;
                }

                // The button is disabled before the launch, so further clicks cannot start a
                // second submission. This listener never re-enables it.
                activity.submitButton.setEnabled(false);

                if (activity.submitButton == null) {
                    ov.m("btnSubmit");
                    throw null;
                }

                activity.submitButton.setText(activity.getString(R.string.bet_submitting));
                // SubmitBidsContinuation4 receives mobile, totalAmount and points for the
                // submission.
                hv.w(ug.a(fj.a_4),
                        null, new SubmitBidsContinuation4(mobile, totalAmount, activity, points, null), 3);
            }
        }
    }

    private static void showToast(SPDPTPActivity activity, int resId, String expression) {
        String message = activity.getString(resId);
        ov.e(message, expression);
        activity.showToast(message);
    }

    public BetSubmitClickListener(SPDPTPActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }
}
