package unnamed

import android.animation.ValueAnimator
import android.view.View

import com.melvonor.ui.SplashActivity

class AnimatorUpdateDispatcher(
    private val target: Any,
    private val kind: Int,
) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animation: ValueAnimator) {
        // Kind 0 expects an AlphaFadeDelegate target; any other kind expects a SplashActivity, and
        // a mismatch throws ClassCastException.
        when (kind) {
            0 -> {
                val holder = target as AlphaFadeDelegate
                // The animator must produce Float values, as from ofFloat.
                val value = animation.animatedValue as Float
                holder.view.alpha = value
            }
            else -> {
                val activity = target as SplashActivity
                val value = animation.animatedValue as Float
                activity.splashProgressFill.translationX = value
            }
        }
    }
}
