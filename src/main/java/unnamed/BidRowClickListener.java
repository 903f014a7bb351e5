package unnamed;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.melvonor.ui.LanguageSelectActivity;
import com.melvonor.ui.MotorActivity;

/**
 * Row click shared by two lists; kind picks the branch. Kind 3: a language row reports its code to
 * the language adapter. Kind 4: a motor bid row's delete button reports that bid's id.
 */
public final class BidRowClickListener implements View.OnClickListener {
    public final Object target;
    public final int kind;
    public final Object arg;

    public BidRowClickListener(Object target, int kind, Object arg) {
        this.target = target;
        this.kind = kind;
        this.arg = arg;
    }

    @Override
    public final void onClick(View view) {
        // Every kind other than 3 takes the motor branch, so target must then be a BidViewHolder
        // and arg its BidsAdapter.
        if (kind == 3) {
            LanguageSelectActivity.LanguageAdapter adapter = (LanguageSelectActivity.LanguageAdapter) target;
            adapter.onItemSelected.invoke((String) arg);
            return;
        }
        MotorActivity.BidsAdapter.BidViewHolder holder = (MotorActivity.BidsAdapter.BidViewHolder) target;
        MotorActivity.BidsAdapter adapter = (MotorActivity.BidsAdapter) arg;
        // The position is read at click time, so a row that moved since binding reports its
        // current bid. NO_POSITION, for a row being removed, is ignored.
        int position = holder.getBindingAdapterPosition();
        if (position != RecyclerView.NO_POSITION) {
            adapter.onDeleteListener.invoke(adapter.bids.get(position).id);
        }
    }
}
