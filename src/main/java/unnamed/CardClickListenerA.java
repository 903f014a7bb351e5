package unnamed;

import android.view.View;

import com.melvonor.ui.GamePlayActivity;
import com.melvonor.ui.FullSangamActivity;
import com.melvonor.ui.PannaActivity;
import com.melvonor.ui.SinglePanaBulkActivity;
import com.melvonor.ui.SingleDigitActivity;
import com.melvonor.ui.SingleDigitBulkActivity;

/** Click on a bet-type card of the market menu; kind picks the card (0 single digit, 1 full sangam, 2 single digit bulk, 3 single panna bulk, 4 triple panna). */
public final class CardClickListenerA implements View.OnClickListener {
    public final GamePlayActivity activity;
    public final int kind;

    public CardClickListenerA(GamePlayActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        // Every card plays the press animation, even when nothing opens.
        activity.animatePress(view);
        switch (kind) {
            case 0:
                // Gali Disawar shows this card as the left digit: the open session only.
                if (activity.isGaliDisawar) {
                    GamePlayActivity.openSingleDigitScreen(activity, "Left Digit", true, false, 0);
                } else {
                    // The number passed to openGameActivity differs per bet type: 1 here and for
                    // the bulk screen, 7 for Full Sangam, 3 for Single Pana Bulk, 5 for Triple
                    // Panna. Keep each number with its bet type when moving cards.
                    activity.openGameActivity("Single Digit", 1, SingleDigitActivity.class);
                }
                return;
            case 1:
                // Full Sangam is the only card here that checks isBetDisabled before opening.
                if (activity.isBetDisabled("Full Sangam")) {
                    activity.showClosedMessage("Full Sangam");
                    return;
                }
                activity.openGameActivity("Full Sangam", 7, FullSangamActivity.class);
                return;
            case 2:
                // Gali Disawar shows this card as the right digit: the close session only.
                if (activity.isGaliDisawar) {
                    GamePlayActivity.openSingleDigitScreen(activity, "Right Digit", false, true, 0);
                } else {
                    activity.openGameActivity("Single Digit Bulk", 1, SingleDigitBulkActivity.class);
                }
                return;
            case 3:
                activity.openGameActivity("Single Pana Bulk", 3, SinglePanaBulkActivity.class);
                return;
            // Any kind above 3 opens Triple Panna.
            default:
                activity.openGameActivity("Triple Panna", 5, PannaActivity.class);
                return;
        }
    }
}
