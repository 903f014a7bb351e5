package unnamed

import android.view.animation.OvershootInterpolator
import androidx.cardview.widget.CardView
import com.melvonor.ui.WalletActivity

/**
 * Reveals one wallet card from the hidden state WalletActivity gives it: the card fades in, grows
 * back to full size and rises into place.
 */
class CardRevealAction(private val activity: WalletActivity, private val card: CardView) : () -> Unit {
    /**
     * The targets are the card's rest values, so running this on an already revealed card changes
     * nothing visible. The 1.2 overshoot briefly passes full size before settling.
     */
    override fun invoke() {
        card.animate()
            .alpha(1f)
            .scaleX(1f)
            .scaleY(1f)
            .translationY(0f)
            .setDuration(350L)
            .setInterpolator(OvershootInterpolator(1.2f))
            .start()
    }
}
