package unnamed;

import com.melvonor.ui.SplashActivity;

/** Kind 8: the splash intro and its progress pulse are over, so the splash may go on. */
public final class TooltipHideRunnable implements Runnable {
    public final Object target;
    public final int kind;

    public TooltipHideRunnable(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void run() {
        SplashActivity activity = (SplashActivity) target;
        activity.animationsFinished = true;
        activity.navigateToNextScreen();
    }
}
