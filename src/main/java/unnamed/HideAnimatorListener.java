/*
 * When its animation ends, tells the owning PanelHost's panel state it is no longer hidden;
 * animation start is not handled.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

public final class HideAnimatorListener extends AnimatorListenerAdapter {
    public final PanelHost owner;

    public HideAnimatorListener(PanelHost ownerHost) {
        this.owner = ownerHost;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        PanelHost host = owner;
        host.panelState.setHidden(false);
    }
}
