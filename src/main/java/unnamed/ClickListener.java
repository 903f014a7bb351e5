/*
 * The submit checks stop at the first failure. Once all pass, the button is locked, and the
 * trimmed mobile and the bid total go to BidSubmitCoroutine on a fresh IO scope.
 */
package unnamed;

import android.view.View;

import com.melvonor.R;
import com.melvonor.ui.MotorActivity;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.text.StringsKt;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

/**
 * MotorActivity's buttons: kind 0 goes back, any other kind submits the bids after the session
 * and the mobile are checked; BidSubmitCoroutine re-checks the balance and places them.
 */
public final class ClickListener implements View.OnClickListener {
    public final MotorActivity activity;
    public final int kind;

    public ClickListener(MotorActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        MotorActivity activity = this.activity;
        if (kind == 0) {
            activity.finish();
            return;
        }
        if (activity.bids.isEmpty()) {
            activity.showToast(activity.getString(R.string.bet_toast_fetch_panas_first));
            return;
        }
        // validateSession returns false when it rejects the session. Any message comes from that
        // method, because this branch shows none.
        if (!activity.validateSession(activity.currentSession)) {
            return;
        }
        String mobile = activity.prefManager.getMobile();
        // The stored mobile is trimmed, so " 98 " becomes "98" and a mobile of only spaces counts
        // as missing.
        if (mobile != null) mobile = StringsKt.trim((CharSequence) mobile).toString();
        if (mobile == null || mobile.length() == 0) {
            activity.showToast(activity.getString(R.string.bet_missing_mobile));
            return;
        }
        // Points are summed as a double; two bids of 10 and 25 give a total of 35.0.
        double total = 0;
        for (MotorBid bid : activity.bids) {
            total += bid.points;
        }
        // Disabling the button first blocks a second submit while the coroutine runs. Nothing here
        // enables it again.
        activity.btnSubmit.setEnabled(false);
        activity.btnSubmit.setText(activity.getString(R.string.bet_submitting));
        BidSubmitCoroutine coroutine = new BidSubmitCoroutine(mobile, total, activity);
        // The scope is created on the spot and is not tied to the activity's lifecycle, so the
        // submit keeps running if the screen closes.
        BuildersKt.launch(CoroutineScopeKt.CoroutineScope(Dispatchers.getIO()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                (scope, continuation) -> coroutine.invokeSuspend(continuation));
    }
}
