package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import com.google.android.material.motion.MaterialBottomContainerBackHelper;

public final class ResetTranslationListener extends AnimatorListenerAdapter {
    public final MaterialBottomContainerBackHelper panel;
    // The helper's view is protected in material, so the listener is given the same view.
    public final View content;

    public ResetTranslationListener(MaterialBottomContainerBackHelper panel, View content) {
        this.panel = panel;
        this.content = content;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        this.content.setTranslationY(0.0f);
        this.panel.updateBackProgress(0.0f);
    }
}
