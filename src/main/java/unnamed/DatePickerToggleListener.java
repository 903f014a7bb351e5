/*
 * Click listener that flips a date picker fragment between two modes: when its d_5 field holds 2
 * it calls d(1), when it holds 1 it calls d(2), and any other value leaves it unchanged.
 */
package unnamed;

import android.view.View;

public final class DatePickerToggleListener implements View.OnClickListener {
    @Override
    public final void onClick(View view) {
        com.google.android.material.datepicker.c datePickerFragment = datePicker;
        int mode = datePickerFragment.d_5;

        if (mode == 2) {
            datePickerFragment.d(1);
        } else if (mode == 1) {
            datePickerFragment.d(2);
        }
    }

    public final com.google.android.material.datepicker.c datePicker;

    public DatePickerToggleListener(com.google.android.material.datepicker.c datePicker) {
        this.datePicker = datePicker;
    }
}
