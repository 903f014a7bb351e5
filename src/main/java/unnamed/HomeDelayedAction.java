package unnamed;

import com.melvonor.ui.HomeActivity;

/** Posted after the chat tap is turned back to Home: ends the ignored reselect. */
public final class HomeDelayedAction implements Runnable {
    public final HomeActivity activity;
    public final int kind;

    public HomeDelayedAction(HomeActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void run() {
        // Clearing the flag lets the next reselect through again.
        activity.setPendingUpdate(false);
    }
}
