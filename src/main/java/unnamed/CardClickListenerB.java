package unnamed;

import android.view.View;

import com.melvonor.ui.GamePlayActivity;
import com.melvonor.ui.JodiActivity;
import com.melvonor.ui.JodiBulkActivity;
import com.melvonor.ui.MotorActivity;
import com.melvonor.ui.PannaActivity;
import com.melvonor.ui.SPDPTPActivity;

/** Click on a bet-type card of the market menu; kind picks the card (0 DP motor, 1 group jodi, 2 jodi, 3 double panna, 4 SP DP TP). */
public final class CardClickListenerB implements View.OnClickListener {
    public final GamePlayActivity activity;
    public final int kind;

    public CardClickListenerB(GamePlayActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        activity.animatePress(view);
        switch (kind) {
            case 0:
                // DP Motor and SP Motor both open MotorActivity and differ only in the title and
                // number passed.
                activity.openGameActivity("DP Motor", 4, MotorActivity.class);
                return;
            case 1:
                // No Group Jodi screen exists: a closed market says so, otherwise nothing opens.
                if (activity.isBetDisabled("Group Jodi")) {
                    activity.showClosedMessage("Group Jodi");
                }
                return;
            case 2:
                // Jodi is checked for a closed market before either jodi screen is chosen.
                if (activity.isBetDisabled("Jodi")) {
                    activity.showClosedMessage("Jodi");
                    return;
                }
                // Gali Disawar jodi is played until the close time, which only the jodi screen knows.
                activity.openGameActivity("Jodi", 2, activity.isGaliDisawar ? JodiActivity.class : JodiBulkActivity.class);
                return;
            case 3:
                // Double Panna reuses PannaActivity with 4, while Single and Triple Panna use it
                // with 3 and 5.
                activity.openGameActivity("Double Panna", 4, PannaActivity.class);
                return;
            // Any kind above 3 opens SP DP TP.
            default:
                activity.openGameActivity("SP DP TP", 3, SPDPTPActivity.class);
                return;
        }
    }
}
