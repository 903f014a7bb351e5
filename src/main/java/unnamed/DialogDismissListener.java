package unnamed;

import android.app.Dialog;
import android.view.View;

import com.melvonor.ui.WithdrawFundsActivity;

/**
 * The button of the withdraw result dialog: closes it, and after a request was accepted shows the
 * balance with the amount held.
 */
public final class DialogDismissListener implements View.OnClickListener {
    public final Dialog dialog;
    public final boolean isSuccess;
    public final WithdrawFundsActivity activity;

    public DialogDismissListener(Dialog dialog, boolean isSuccess, WithdrawFundsActivity activity) {
        this.dialog = dialog;
        this.isSuccess = isSuccess;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // The dialog is dismissed whatever the outcome. Only a successful request refreshes the
        // balance; a failed one leaves it as shown.
        dialog.dismiss();
        if (isSuccess) {
            activity.refreshBalance();
        }
    }
}
