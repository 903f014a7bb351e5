/*
 * Starts the splash screen's next animation phase when an earlier animation ends. At that point
 * the two given animators start together, and a looping float animation begins sending updates
 * through AnimatorUpdateDispatcher. A TooltipHideRunnable is also scheduled on the activity's main
 * handler. Each object started here is stored in a field on the activity.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.melvonor.ui.SplashActivity;

public final class SplashAnimationListener extends AnimatorListenerAdapter {

	public final SplashActivity activity;
	
	public final ObjectAnimator firstAnimator;
	
	public final ObjectAnimator secondAnimator;
	
	public final static int REPEAT_START = 0;
	
	public SplashAnimationListener(SplashActivity splashactivity, ObjectAnimator objectanimator, ObjectAnimator objectanimator1) {
        super();
        activity = splashactivity;
        firstAnimator = objectanimator;
        secondAnimator = objectanimator1;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        AnimatorSet animatorset = new AnimatorSet();
        animatorset.playTogether(new Animator[] {
            firstAnimator, secondAnimator
        });
        animatorset.start();
        SplashActivity splashactivity = activity;
        splashactivity.secondaryAnimator = animatorset;
        ValueAnimator valueanimator = ValueAnimator.ofFloat(new float[] {
            0.0F, splashactivity.dpToPx(84F)
        });
        valueanimator.setDuration(1100L);
        // Repeat count -1 with mode 2 runs without end and reverses on each cycle, so the value
        // swings between 0 and 84 dp every 1.1 seconds.
        valueanimator.setRepeatCount(-1);
        valueanimator.setRepeatMode(2);
        valueanimator.setInterpolator(new AccelerateDecelerateInterpolator());
        valueanimator.addUpdateListener(new AnimatorUpdateDispatcher(splashactivity, 1));
        valueanimator.start();
        splashactivity.pulseAnimator = valueanimator;
        // The runnable is saved in pendingRunnable before it is posted, so the activity keeps a
        // reference to it during the 1200 ms delay.
        TooltipHideRunnable tooltiphiderunnable = (TooltipHideRunnable) (activity.pendingRunnable = new TooltipHideRunnable(activity, 8));
        activity.mainHandler.postDelayed(tooltiphiderunnable, 1200L);
    }

}
