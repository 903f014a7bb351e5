package unnamed;

import com.melvonor.ui.FullSangamActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Full Sangam's answer to "discard the typed bid?": closes the screen.
 */
public final class DiscardInputAction implements Function0<Unit> {
    public final FullSangamActivity activity;

    public DiscardInputAction(FullSangamActivity activity) {
        this.activity = activity;
    }

    @Override
    public Unit invoke() {
        // Runs only when the user confirms the discard. Unit is returned because the caller
        // expects a Kotlin function.
        activity.closeScreen();
        return Unit.INSTANCE;
    }
}
