/*
 * Counts a session down in one-second ticks on a PannaActivity, showing the remaining time as
 * HH:MM:SS in tvTimer and turning it the error colour below five minutes. When it ends, an "Open"
 * session sets openAvailable to false and, if isCloseAvailable is true, becomes "Close", so the
 * activity refreshes its buttons and restarts the timer. Otherwise, or after a close session, the
 * activity is finished.
 */
package com.melvonor.ui

import android.os.CountDownTimer
import androidx.core.content.ContextCompat
import com.melvonor.R
import kotlin.jvm.internal.Ref.LongRef

/**
 * The duration is read from millisInFuture.element once, when the timer is built, so later changes
 * to that LongRef do not affect this timer.
 */
class SessionCountdownTimer(
    millisInFuture: LongRef,
    private val activity: PannaActivity
) : CountDownTimer(millisInFuture.element, 1000) {

    override fun onTick(millisUntilFinished: Long) {
        // For example, 3,725,000 ms is 3725 s, giving 1 h, 2 min, 5 s and the text "01:02:05".
        val hours = (millisUntilFinished / 1000) / 3600
        val minutes = ((millisUntilFinished / 1000) % 3600) / 60
        val seconds = (millisUntilFinished / 1000) % 60
        
        activity.tvTimer.text = String.format("%02d:%02d:%02d", hours, minutes, seconds)
        
        // Change color when less than 5 minutes remaining
        if ((millisUntilFinished / 1000) < 300) {
            activity.tvTimer.setTextColor(ContextCompat.getColor(activity, R.color.error))
        } else {
            activity.tvTimer.setTextColor(ContextCompat.getColor(activity, R.color.white))
        }
    }

    override fun onFinish() {
        activity.tvTimer.text = "00:00:00"
        activity.tvTimer.setTextColor(ContextCompat.getColor(activity, R.color.error))
        
        if (activity.sessionName == "Open") {
            // The open session is marked closed before any switch, so the new state is in place
            // when updateSessionButtons and restartTimer run.
            activity.openAvailable = false
            if (activity.isCloseAvailable) {
                // Switch to close session
                activity.sessionName = "Close"
                activity.updateSessionButtons()
                activity.restartTimer()
                activity.showMessage(activity.getString(R.string.session_open_switched))
            } else {
                activity.showMessage(activity.getString(R.string.market_fully_closed))
                activity.finish()
            }
        } else {
            // Any session name other than "Open" ends here, so the market is closed for good.
            activity.isCloseAvailable = false
            activity.showMessage(activity.getString(R.string.market_close_session_closed))
            activity.finish()
        }
    }
}
