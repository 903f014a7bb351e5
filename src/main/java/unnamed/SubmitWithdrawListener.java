package unnamed;

import android.view.View;
import android.widget.EditText;

import androidx.lifecycle.LifecycleOwnerKt;

import com.melvonor.ui.WithdrawFundsActivity;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.text.StringsKt;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

/**
 * The withdraw button: reads the amount and the payment field (UPI id or saved bank details) and
 * sends the request; the window and the limits are checked by submitWithdraw.
 */
public final class SubmitWithdrawListener implements View.OnClickListener {
    public final EditText amountInput;
    public final EditText paymentInput;
    public final WithdrawFundsActivity activity;

    public SubmitWithdrawListener(EditText amountInput, EditText paymentInput, WithdrawFundsActivity activity) {
        this.amountInput = amountInput;
        this.paymentInput = paymentInput;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        String amount = amountInput.getText().toString().trim();
        Integer amtInt = StringsKt.toIntOrNull(amount);
        if (amtInt == null) {
            activity.showToast("Enter valid amount");
            return;
        }
        String remark = paymentInput.getText().toString().trim();
        if (remark.isEmpty()) {
            activity.showToast("Enter payment details");
            return;
        }
        String mobile = activity.prefManager.getMobile();
        if (mobile == null) {
            activity.showToast("User not logged in");
            return;
        }
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(activity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                (scope, cont) -> WithdrawSubmitCoroutineKt.submitWithdraw(activity, amtInt, amount, mobile, activity.paymentMethod, remark, cont));
    }
}
