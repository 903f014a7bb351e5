package unnamed;

import android.view.View;

import com.melvonor.ui.GamePlayActivity;
import com.melvonor.ui.DoublePanaBulkActivity;
import com.melvonor.ui.HalfSangamActivity;
import com.melvonor.ui.MotorActivity;
import com.melvonor.ui.PannaActivity;

/** Click on a bet-type card of the market menu; kind picks the card (0 half sangam, 1 group pana, 2 single panna, 3 double panna bulk, 4 SP motor). */
public final class CardClickListenerC implements View.OnClickListener {
    public final GamePlayActivity activity;
    public final int kind;

    public CardClickListenerC(GamePlayActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        activity.animatePress(view);
        switch (kind) {
            case 0:
                // Half Sangam opens without the isBetDisabled check that Full Sangam and Jodi
                // make.
                activity.openGameActivity("Half Sangam", 6, HalfSangamActivity.class);
                return;
            // Unlike Group Jodi, this card shows no closed notice either.
            case 1:
                // No Group Pana screen exists, so the card only answers the press.
                return;
            case 2:
                activity.openGameActivity("Single Panna", 3, PannaActivity.class);
                return;
            case 3:
                activity.openGameActivity("Double Pana Bulk", 4, DoublePanaBulkActivity.class);
                return;
            // Any kind above 3 opens SP Motor, which shares MotorActivity with DP Motor.
            default:
                activity.openGameActivity("SP Motor", 3, MotorActivity.class);
                return;
        }
    }
}
