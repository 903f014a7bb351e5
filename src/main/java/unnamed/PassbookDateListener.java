/*
 * Takes the date chosen in the dialog, stores it in the activity's calendar and refreshes the date
 * label.
 */
package unnamed;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import com.melvonor.ui.PassbookActivity;

/**
 * The passbook's date picker: shows the picked day.
 */
public final class PassbookDateListener implements DatePickerDialog.OnDateSetListener {
    public final PassbookActivity activity;

    public PassbookDateListener(PassbookActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        // DatePicker gives a zero-based month, the same as Calendar.set uses, so January arrives
        // as 0 and is passed as is; the time of day in the calendar is left unchanged.
        activity.calendar.set(year, month, dayOfMonth);
        activity.updateDateLabel();
    }
}
