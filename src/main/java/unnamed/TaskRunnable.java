/*
 * Runnable that performs one of three deferred actions chosen by kind, using target as the
 * receiver and argument as its input. Kind 0 hands a retrieved Typeface to a font callback. Kind 1
 * reports a datatransport scheduler job as finished without rescheduling. Any other kind plays an
 * entrance animation on a game card. Callers must pass objects of the types each branch casts to,
 * or the cast fails when run executes.
 */
package unnamed;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.job.JobParameters;
import android.app.job.JobService;
import android.graphics.Typeface;
import android.view.animation.OvershootInterpolator;

import androidx.cardview.widget.CardView;
import androidx.core.content.res.ResourcesCompat;

import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService;
import com.melvonor.ui.GamePlayActivity;

import kotlin.jvm.internal.Intrinsics;

public final class TaskRunnable implements Runnable {
    public final int kind;
    public final Object target;
    public final Object argument;

    /**
     * The first parameter becomes target and the last becomes argument, with kind in between.
     */
    public TaskRunnable(Object argument, int i, Object obj1) {
        kind = i;
        target = argument;
        this.argument = obj1;
    }

    @Override
    public final void run() {
        int i = kind;
        Object obj = argument;
        Object obj2 = target;
        switch (i) {
            case 0:
                ((ResourcesCompat.FontCallback) obj2).onFontRetrieved((Typeface) obj);
                return;
            case 1: {
                JobService service = (JobInfoSchedulerService) obj2;
                JobParameters parameters = (JobParameters) obj;
                // Passing false tells JobScheduler this job does not need to be rescheduled.
                service.jobFinished(parameters, false);
                return;
            }
            default: {
                GamePlayActivity activity = (GamePlayActivity) obj2;
                CardView card = (CardView) obj;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                Intrinsics.checkNotNullParameter(card, "$card");
                // The card fades in, grows from 80% and rises 50 px over 350 ms. Overshoot tension
                // 1.2 lets the scale pass 1.0 briefly before settling.
                // A card dimmed in onCreate (alpha above 0) fades in to that dimmed alpha, the
                // others to full opacity.
                ObjectAnimator fadeIn = ObjectAnimator.ofFloat(card, "alpha", new float[]{0.0F, card.getAlpha() > 0.0F ? card.getAlpha() : 1.0F});
                // Scale and slide start from fixed values, so a card already on screen snaps to
                // 80% and 50 px down before animating back.
                ObjectAnimator scaleX = ObjectAnimator.ofFloat(card, "scaleX", new float[]{0.8F, 1.0F});
                ObjectAnimator scaleY = ObjectAnimator.ofFloat(card, "scaleY", new float[]{0.8F, 1.0F});
                ObjectAnimator slideUp = ObjectAnimator.ofFloat(card, "translationY", new float[]{50.0F, 0.0F});
                AnimatorSet set = new AnimatorSet();
                // The set's duration and interpolator apply to all four animators, so they run on
                // one shared timeline.
                set.playTogether(fadeIn, scaleX, scaleY, slideUp);
                set.setDuration(350L);
                set.setInterpolator(new OvershootInterpolator(1.2F));
                set.start();
                return;
            }
        }
    }
}
