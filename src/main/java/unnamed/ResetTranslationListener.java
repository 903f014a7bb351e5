package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

public final class ResetTranslationListener extends AnimatorListenerAdapter {
    public final SlidePanel panel;

    public ResetTranslationListener(SlidePanel panel) {
        this.panel = panel;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        SlidePanel panel = this.panel;
        panel.content.setTranslationY(0.0f);
        panel.setOffset(0.0f);
    }
}
