package unnamed

import com.melvonor.ui.StarlineActivity

// Coroutine block launched by StarlineActivity to reload the wallet balance
class StarlineFetchWallet(private val activity: StarlineActivity) {

    /**
     * Calling the instance suspends until the activity's wallet fetch returns.
     */
    suspend operator fun invoke() {
        activity.fetchWallet()
    }
}
