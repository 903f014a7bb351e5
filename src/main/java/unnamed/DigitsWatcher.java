/*
 * Rebuilds the motor screen's pana chips after every edit of the digits field. It keeps only the
 * panas of activity.panaSet whose digits were all typed, sorts them and replaces the chip group.
 * It then sets the count label and shows the empty message when nothing matches.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.google.android.material.chip.Chip;
import com.melvonor.R;
import com.melvonor.ui.MotorActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Motor pana generator: every pana of the screen's set whose three digits are all among the typed
 * digits becomes a chip; tapping a chip adds a bid on that pana.
 */
public final class DigitsWatcher implements TextWatcher {
    public final MotorActivity activity;

    public DigitsWatcher(MotorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        String digits = s.toString();
        List<String> panas = new ArrayList<>();
        for (String pana : activity.panaSet) {
            // Each of the pana's first three characters must occur somewhere in the typed text,
            // and a repeated digit only needs typing once; with "128" typed, "112" and "128" match
            // but "123" does not.
            if (digits.indexOf(pana.charAt(0)) >= 0 && digits.indexOf(pana.charAt(1)) >= 0
                    && digits.indexOf(pana.charAt(2)) >= 0) {
                panas.add(pana);
            }
        }
        Collections.sort(panas);
        // Old chips are removed first, so the group shows only the matches for the current text.
        activity.chipGroupPanas.removeAllViews();
        for (String pana : panas) {
            Chip chip = new Chip(activity);
            chip.setText(pana);
            // When gameTypeId is 3 the chip keeps its default text color.
            if (activity.gameTypeId != 3) {
                chip.setTextColor(ResourceCompat.getChipDpMotorTextColor(activity.getResources()));
            }
            // Kind 4 of ClickHandler receives the tapped pana.
            chip.setOnClickListener(new ClickHandler(activity, 4, pana));
            activity.chipGroupPanas.addView(chip);
        }
        activity.tvGeneratedLabel.setText(activity.getString(R.string.bid_motor_generated_fmt, panas.size()));
        activity.tvNoPanas.setVisibility(panas.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
