/*
 * Set as a BottomSheetDialog's show listener, it finds the sheet's frame by the Material
 * design_bottom_sheet id and sets that frame's behavior to STATE_EXPANDED.
 */
package unnamed;

import android.content.DialogInterface;
import android.widget.FrameLayout;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

/** Opens a bottom sheet fully expanded as soon as it is shown. */
public final class DialogShowListener implements DialogInterface.OnShowListener {
    private final BottomSheetDialog dialog;

    public DialogShowListener(BottomSheetDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onShow(DialogInterface d) {
        FrameLayout sheet = dialog.findViewById(com.google.android.material.R.id.design_bottom_sheet);
        // If the frame is not found, the sheet is left in whatever state it opened with.
        if (sheet != null) {
            BottomSheetBehavior.from(sheet).setState(BottomSheetBehavior.STATE_EXPANDED);
        }
    }
}
