/*
 * One listener serves two buttons of the SPDPTPActivity bet screen, and kind picks which. With
 * kind 0 it moves the screen to the Close session if that session is still available, then clears
 * the panas and redraws the session buttons, summary and countdown. With any other kind it
 * validates and submits a bet. The bet needs at least one pana, a positive integer point value, a
 * session whose time has not passed and a stored mobile number. It then disables the submit button
 * and runs the submission on an IO coroutine. All the state it reads and writes lives on the
 * activity.
 */
package unnamed;

import android.view.View;
import android.widget.EditText;

import com.melvonor.R;
import com.melvonor.ui.SPDPTPActivity;

import java.time.LocalTime;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

public final class BetSubmitClickListener implements View.OnClickListener {

    public final SPDPTPActivity activity;
    /**
     * Selects the behaviour: 0 handles the Close session button, and any other value handles bet
     * submission.
     */
    public final int kind;

    @Override
    public final void onClick(View view) {
        int kind = this.kind;
        SPDPTPActivity activity = this.activity;

        switch (kind) {
            case 0 -> {
                Intrinsics.checkNotNullParameter(activity, "this$0");

                // When Close is unavailable, the toast names the close time and currentSession is
                // left as it was.
                if (!activity.closeSessionAvailable) {
                    String closeMsg = activity.getString(R.string.session_close_closed_fmt, activity.closeTime);
                    Intrinsics.checkNotNullExpressionValue(closeMsg, "getString(R.string.sessi\u2026se_closed_fmt, closeTime)");
                    activity.showToast(closeMsg);
                    return;
                }

                activity.currentSession = "Close";
                // currentSession is set to Close before these four calls run, in this order.
                activity.clearPanas();
                activity.updateSessionButtons();
                activity.refreshSummary();
                activity.startCountdown();
            }

            default -> {
                Intrinsics.checkNotNullParameter(activity, "this$0");

                // Nothing is submitted without at least one pana, because the stake below is the
                // pana count times the points.
                if (activity.panas.isEmpty()) {
                    showToast(activity, R.string.bet_toast_fetch_panas_first, "getString(R.string.bet_toast_fetch_panas_first)");
                    return;
                }

                EditText pointsInput = activity.pointsInput;
                // The Kotlin uninitialized-property call always throws, so the throw null after it
                // is never reached; the same pattern guards prefManager and btnSubmit.
                if (pointsInput == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("etPoints");
                    throw null;
                }

                String input = pointsInput.getText().toString();
                // Points must be a positive integer. Empty text, text toIntOrNull rejects, zero and
                // negative values all stop here.
                if (input.length() == 0 || StringsKt.toIntOrNull(input) == null || Integer.parseInt(input) <= 0) {
                    showToast(activity, R.string.bet_please_enter_valid_points, "getString(R.string.bet_please_enter_valid_points)");
                    return;
                }

                String session = activity.currentSession;
                LocalTime now = LocalTime.now();
                LocalTime open = activity.parseTime(activity.openTime);
                LocalTime close = activity.parseTime(activity.closeTime);
                // allOpen is true while at least one of the two sessions can still take bets.
                boolean allOpen = activity.openSessionAvailable || activity.closeSessionAvailable;

                // An Open bet is refused once the clock reaches or passes the open time. With
                // openTime 10:00, a tap at 10:00 exactly is already too late. A time that parses
                // to null skips this check.
                if (StringsKt.equals(session, "Open", true) && open != null &&
                    (now.isAfter(open) || Intrinsics.areEqual(now, open))) {

                    String opMsg = activity.getString(R.string.session_open_closed_exclaim_fmt, activity.openTime);
                    Intrinsics.checkNotNullExpressionValue(opMsg, "getString(R.string.sessi\u2026ed_exclaim_fmt, openTime)");
                    activity.showToast(opMsg);
                    activity.openSessionAvailable = false;
                    activity.updateSessionButtons();

                    // When Close is still available, the screen switches to it, so the next tap
                    // bets on Close.
                    if (activity.closeSessionAvailable) {
                        activity.currentSession = "Close";
                        activity.updateSessionButtons();
                    }
                    return;

                } else if (StringsKt.equals(session, "Close", true) && close != null &&
                    (now.isAfter(close) || Intrinsics.areEqual(now, close))) {

                    String cpMsg = activity.getString(R.string.session_close_closed_exclaim_fmt, activity.closeTime);
                    Intrinsics.checkNotNullExpressionValue(cpMsg, "getString(R.string.sessi\u2026d_exclaim_fmt, closeTime)");
                    activity.showToast(cpMsg);
                    activity.closeSessionAvailable = false;
                    activity.updateSessionButtons();
                    return;

                } else if (!allOpen) {
                    // This runs only when neither session is available, and it finishes the
                    // activity, closing the bet screen.
                    String mcl = activity.getString(R.string.market_fully_closed);
                    Intrinsics.checkNotNullExpressionValue(mcl, "getString(R.string.market_fully_closed)");
                    activity.showToast(mcl);
                    activity.finish();
                    return;
                }

                PrefManager prefs = activity.prefManager;
                if (prefs == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("prefManager");
                    throw null;
                }

                String mobile = prefs.getMobile();
                // A number made only of whitespace trims to empty and is rejected below.
                if (mobile != null) mobile = StringsKt.trim((CharSequence) mobile).toString();

                if (mobile == null || mobile.length() == 0) {
                    showToast(activity, R.string.bet_missing_mobile, "getString(R.string.bet_missing_mobile)");
                    return;
                }

                // parseInt cannot throw here, because toIntOrNull accepted the same text earlier.
                int points = Integer.parseInt(input);
                // Example: 5 panas at 20 points give a total of 100.
                int totalAmount = activity.panas.size() * points;

                if (activity.submitButton == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("btnSubmit");
                    throw null;
                }

                // The button is disabled before the coroutine starts, so another tap cannot launch
                // a second submission while this one runs.
                activity.submitButton.setEnabled(false);

                if (activity.submitButton == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("btnSubmit");
                    throw null;
                }

                activity.submitButton.setText(activity.getString(R.string.bet_submitting));
                String submitMobile = mobile;
                // The submission runs in a new scope on the IO dispatcher, and the activity,
                // trimmed mobile, total and points captured here are handed to
                // submitBidsContinuation4.
                BuildersKt.launch(CoroutineScopeKt.CoroutineScope(Dispatchers.getIO()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                        (scope, continuation) -> SubmitBidsContinuation4Kt.submitBidsContinuation4(activity, submitMobile, totalAmount, points, continuation));
            }
        }
    }

    /**
     * Looks up the string resource, checks it is non-null, using expression as the error text, and
     * shows it through the activity's toast.
     */
    private static void showToast(SPDPTPActivity activity, int resId, String expression) {
        String message = activity.getString(resId);
        Intrinsics.checkNotNullExpressionValue(message, expression);
        activity.showToast(message);
    }

    public BetSubmitClickListener(SPDPTPActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }
}
