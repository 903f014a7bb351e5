/*
 * Reveals the wallet screen's cards one after another. After a 150 ms pause, and only if the
 * activity is still alive, it hands one CardRevealAction per card to the activity's scheduler.
 */
package unnamed

import androidx.cardview.widget.CardView
import com.melvonor.ui.WalletActivity
import kotlinx.coroutines.delay

class WalletCardsAnimator(private val activity: WalletActivity) {

    suspend fun start() {
        delay(150)
        if (activity.isFinishing || activity.isDestroyed) return

        val cards = arrayOf<CardView>(
            activity.cardAddFunds,
            activity.cardWithdrawFunds,
            activity.cardBankDetails,
            activity.cardAddHistory,
            activity.cardWithdrawHistory
        )

        // Each card is revealed 80 ms after the previous one
        for ((index, card) in cards.withIndex()) {
            // The delays run 0, 80, 160, 240 and 320 ms, so the last card starts 320 ms after
            // scheduling.
            activity.scheduleAction((index * 80).toLong(), CardRevealAction(activity, card))
        }
    }
}
