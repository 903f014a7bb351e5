/*
 * Routes clicks from several unrelated screens through one listener. The constructor stores an
 * integer kind and a target object, and onClick switches on kind and casts target to the screen,
 * drawer or dialog that branch handles. A target of the wrong type for its kind throws
 * ClassCastException at click time. Any kind not listed as a case falls to the default branch,
 * which casts target to Dialog.
 */
package unnamed;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.lifecycle.LifecycleOwnerKt;

import com.melvonor.R;
import com.melvonor.ui.ChangePasswordActivity;
import com.melvonor.ui.ChartActivity;
import com.melvonor.ui.DoublePanaBulkActivity;
import com.melvonor.ui.JodiBulkActivity;
import com.melvonor.ui.LoginActivity;
import com.melvonor.ui.SignupActivity;
import com.melvonor.ui.SingleDigitBulkActivity;
import com.melvonor.ui.WithdrawFundsActivity;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

/**
 * One click listener shared by several screens; kind picks the branch and target must be of the
 * type that branch casts to.
 */
public final class BackClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public BackClickListener(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 4: {
                // Change PIN: check the three fields, then send the change.
                ChangePasswordActivity activity = (ChangePasswordActivity) target;
                // Each field is trimmed, so input of only spaces counts as an empty current PIN or
                // as a new PIN of length 0.
                String current = activity.etCurrentPassword.getText().toString().trim();
                String newPin = activity.etNewPassword.getText().toString().trim();
                String confirm = activity.etConfirmPassword.getText().toString().trim();
                if (current.isEmpty()) {
                    activity.showToast(activity.getString(R.string.pin_err_current));
                    return;
                }
                // The checks stop at the first failure, so only one toast shows. A new PIN such as
                // "123" fails here even when confirm matches it.
                if (newPin.length() < 4) {
                    activity.showToast(activity.getString(R.string.pin_err_new_length));
                    return;
                }
                if (!newPin.equals(confirm)) {
                    activity.showToast(activity.getString(R.string.pin_err_mismatch));
                    return;
                }
                // Showing the progress bar and disabling the button before the launch keeps a
                // second tap from starting another request. This branch does not re-enable them.
                activity.progressBar.setVisibility(View.VISIBLE);
                activity.btnChangePassword.setEnabled(false);
                // The coroutine runs on the IO dispatcher in the activity's lifecycle scope, so it
                // is cancelled when the activity is destroyed. It receives the trimmed values, not
                // the raw text.
                BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(activity), Dispatchers.getIO(), CoroutineStart.DEFAULT,
                        (scope, cont) -> ChangePasswordCoroutineKt.changePassword(activity, current, newPin, cont));
                return;
            }
            case 5:
                ((ChartActivity) target).finish();
                return;
            case 6: {
                // Close-session button, the mirror of DoublePanaBulkClickListener kind 0.
                DoublePanaBulkActivity activity = (DoublePanaBulkActivity) target;
                // When the close session is no longer open, only the toast with closeTime shows
                // and session keeps its earlier value.
                if (!activity.closeSessionAvailable) {
                    activity.showToast(activity.getString(R.string.session_close_closed_fmt, activity.closeTime));
                    return;
                }
                activity.session = "Close";
                activity.updateSessionButtons();
                activity.startSessionTimer();
                return;
            }
            case 11:
                ((JodiBulkActivity) target).finish();
                return;
            // Here target is the DrawerLayout itself, not an activity; START closes the drawer on
            // the start edge, which is the left in left-to-right layouts.
            case 13:
                ((DrawerLayout) target).closeDrawer(GravityCompat.START);
                return;
            case 16: {
                SignupActivity activity = (SignupActivity) target;
                // LoginActivity is started before finish, so the signup screen leaves the back
                // stack and Back from login does not return to it.
                activity.startActivity(new Intent(activity, LoginActivity.class));
                activity.finish();
                return;
            }
            case 17: {
                // Close-session button, the mirror of ActivityClickListener kind 14.
                SingleDigitBulkActivity activity = (SingleDigitBulkActivity) target;
                if (!activity.closeAvailable) {
                    activity.showToast(activity.getString(R.string.session_close_closed_fmt, activity.closeTime));
                    return;
                }
                activity.session = "Close";
                activity.updateSessionButtons();
                activity.restartTimer();
                return;
            }
            case 19: {
                // Withdraw support row: dial the support number.
                WithdrawFundsActivity activity = (WithdrawFundsActivity) target;
                // Delegates to a ClickHandler built from the activity's supportContact and passes
                // the clicked view on.
                new ClickHandler(activity.supportContact, activity).onClick(view);
                return;
            }
            default:
                // Kind 20: the OK button of a dialog.
                ((Dialog) target).dismiss();
        }
    }
}
