package unnamed;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.melvonor.ui.JodiBulkActivity;
import com.melvonor.ui.SingleDigitBulkActivity;

/**
 * One click listener for several rows and sheets; kind picks the branch: 1 removes a jodi chip,
 * 4 deletes a single digit bulk bid, 5 is the contact button of the notice sheet.
 */
public final class RemoveJodiListener implements View.OnClickListener {
    public final Object target;
    public final int kind;
    public final Object argument;

    public RemoveJodiListener(Object target, int kind, Object argument) {
        this.target = target;
        this.kind = kind;
        this.argument = argument;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 1:
                ((JodiBulkActivity.JodiAdapter) target).onRemove.invoke((String) argument);
                return;
            case 4: {
                // The position is read at click time, because deletions shift rows without
                // rebinding them.
                SingleDigitBulkActivity.BidsAdapter adapter = (SingleDigitBulkActivity.BidsAdapter) argument;
                int position = ((RecyclerView.ViewHolder) target).getBindingAdapterPosition();
                if (position != RecyclerView.NO_POSITION) {
                    adapter.deleteListener.invoke(adapter.bids.get(position).id);
                }
                return;
            }
            default: {
                // The sheet closes; support opens where the screen offers it.
                ((BottomSheetDialog) argument).dismiss();
                Context context = (Context) target;
                if (context instanceof BasePageActivity) {
                    GetSupportSheet.INSTANCE.show((BasePageActivity) context);
                }
            }
        }
    }
}
