/*
 * An update listener that slides the splash activity's progress fill horizontally by the
 * animator's current value.
 */
package unnamed

import android.animation.ValueAnimator
import android.view.View

import com.melvonor.ui.SplashActivity

class AnimatorUpdateDispatcher(
    private val target: Any,
    private val kind: Int,
) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animation: ValueAnimator) {
        // Every kind expects a SplashActivity, and a mismatch throws ClassCastException.
        when (kind) {
            else -> {
                val activity = target as SplashActivity
                // The animator must produce Float values, and an Int animator would fail this
                // cast.
                val value = animation.animatedValue as Float
                activity.progressFill.translationX = value
            }
        }
    }
}
