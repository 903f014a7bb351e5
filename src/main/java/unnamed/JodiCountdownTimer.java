/*
 * Counts down a remaining time given in milliseconds, ticking every second, and shows it on the
 * activity's timer view as hours:minutes:seconds, red in the last five minutes and white before
 * that. When the countdown ends it shows all zeros in red, toasts that the jodi open is
 * unavailable and closes the activity.
 */
package unnamed;

import android.os.CountDownTimer;

import androidx.core.content.ContextCompat;

import com.melvonor.R;
import com.melvonor.ui.JodiActivity;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

// Countdown Timer
public final class JodiCountdownTimer extends CountDownTimer {
    @Override
    public final void onFinish() {
        activity.tvTimer.setText("00:00:00");

        activity.tvTimer.setTextColor(
                ContextCompat.getColor(
                        activity,
                        R.color.error
                )
        );

        String strJodiOpenUnavail = activity.getString(R.string.bet_toast_jodi_open_unavailable);

        Intrinsics.checkNotNullExpressionValue(strJodiOpenUnavail,"getString(R.string.bet_t…st_jodi_open_unavailable)");

        activity.showToast(strJodiOpenUnavail);

        activity.finish();
    }

    @Override
    public final void onTick(long j) {
        // Worked example: j = 3,725,400 gives 3725 seconds, so 1 hour, (3725 % 3600) / 60 = 2
        // minutes and 5 seconds, shown as "01:02:05"; integer division drops the partial second,
        // and hours are not capped, so 100 hours or more shows three digits.
        long seconds = j / 1000;

        long hours = seconds / 3600;

        long minutes = (seconds % 3600) / 60;

        long secs = seconds % 60;

        activity.tvTimer.setText(

                String.format(

                        "%02d:%02d:%02d",

                        hours,

                        minutes,

                        secs

                )

        );

        // Below 300 seconds the text turns red; otherwise it is set to white again on every tick.
        if (seconds < 300) {

            activity.tvTimer.setTextColor(

                    ContextCompat.getColor(
                            activity,
                            R.color.error
                    )

            );

        } else {

            activity.tvTimer.setTextColor(

                    ContextCompat.getColor(
                            activity,
                            R.color.white
                    )

            );

        }
    }

    public final JodiActivity activity;

    /**
     * The remaining time is read once from the LongRef here, so later changes to the ref do not
     * affect this timer.
     */
    public JodiCountdownTimer(final Ref.LongRef remainingMillis, final JodiActivity activity) {
        super(remainingMillis.element, 1000L);
        this.activity = activity;
    }
}
