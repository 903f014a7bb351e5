package unnamed;

import android.os.CountDownTimer;

import androidx.core.content.ContextCompat;

import com.melvonor.R;
import com.melvonor.ui.JodiBulkActivity;

import kotlin.jvm.internal.Ref;

/** The jodi bulk screen's countdown to the open time (the same as JodiCountdownTimer). */
public final class JodiCountdownTimer2 extends CountDownTimer {
    public final JodiBulkActivity activity;

    public JodiCountdownTimer2(final Ref.LongRef remainingMillis, final JodiBulkActivity activity) {
        // Ticks every second from the remaining time read once here. Later changes to the ref
        // don't affect the timer.
        super(remainingMillis.element, 1000L);
        this.activity = activity;
    }

    @Override
    public final void onTick(long j) {
        // For example, 3725000 ms is 3725 s, shown as 01:02:05.
        long seconds = j / 1000;
        activity.tvTimer.setText(String.format("%02d:%02d:%02d", seconds / 3600, (seconds % 3600) / 60, seconds % 60));
        // Under five minutes left the timer turns the error colour, otherwise white.
        activity.tvTimer.setTextColor(ContextCompat.getColor(activity, seconds < 300 ? R.color.error : R.color.white));
    }

    @Override
    public final void onFinish() {
        activity.tvTimer.setText("00:00:00");
        activity.tvTimer.setTextColor(ContextCompat.getColor(activity, R.color.error));
        // Jodi is played in the open session only, so the screen closes when it ends.
        activity.showToast(activity.getString(R.string.bet_toast_jodi_open_unavailable));
        activity.finish();
    }
}
