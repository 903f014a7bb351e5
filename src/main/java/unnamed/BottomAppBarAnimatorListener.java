/*
 * Animator listener bound to one BottomAppBar: when an animation ends it clears the bar's b_9
 * field; animation start does nothing.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.google.android.material.bottomappbar.BottomAppBar;

public final class BottomAppBarAnimatorListener extends AnimatorListenerAdapter {
    public BottomAppBarAnimatorListener(BottomAppBar hostBottomAppBar) {
        this.bottomAppBar = hostBottomAppBar;
    }

    public final BottomAppBar bottomAppBar;

    @Override
    public final void onAnimationStart(Animator animation) {
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        BottomAppBar hostBottomAppBar = bottomAppBar;
        // Cancelling an Animator also fires the end callback, so this clear runs after a cancel as
        // well.
        hostBottomAppBar.b_9 = null;
    }
}
