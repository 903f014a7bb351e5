package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.melvonor.ui.JodiBulkActivity;

/**
 * Jodi bulk input: once two digits are typed they become a chip (a jodi already listed is not
 * added twice) and the field is cleared for the next one.
 */
public final class JodiTextWatcher implements TextWatcher {
    public final JodiBulkActivity activity;

    public JodiTextWatcher(JodiBulkActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public final void afterTextChanged(Editable s) {
        String jodi = s.toString().trim();
        // Exactly two digits after trimming. A single digit or any other text waits for more
        // input.
        if (!jodi.matches("[0-9]{2}")) {
            return;
        }
        if (!activity.jodis.contains(jodi)) {
            activity.jodis.add(jodi);
            activity.jodiAdapter.notifyDataSetChanged();
        }
        // Clearing fires this watcher again with empty text, which the check above ignores.
        s.clear();
        activity.refreshSummary();
    }
}
