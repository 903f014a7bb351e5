package unnamed

import android.os.CountDownTimer
import android.widget.Toast
import com.melvonor.ui.FullSangamActivity

/**
 * Full Sangam's countdown to the open time: ticks HH:MM:SS into the timer view, and when the open
 * time arrives the screen closes, since Full Sangam needs the open session.
 */
class SessionCountDownTimer(millisInFuture: Long, private val activity: FullSangamActivity) :
    CountDownTimer(millisInFuture, 1000) {

    override fun onTick(millisUntilFinished: Long) {
        val hours = millisUntilFinished / (1000 * 60 * 60)
        val minutes = (millisUntilFinished % (1000 * 60 * 60)) / (1000 * 60)
        val seconds = (millisUntilFinished % (1000 * 60)) / 1000
        activity.timerView.text = String.format("%02d:%02d:%02d", hours, minutes, seconds)
    }

    override fun onFinish() {
        activity.timerView.text = "00:00:00"
        Toast.makeText(activity, "Full Sangam requires Open session. Market is closed for Full Sangam.", Toast.LENGTH_LONG).show()
        activity.finish()
    }
}
