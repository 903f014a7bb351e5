/*
 * Counts down to a session's cut-off in one-second steps and writes the remaining time as HH:MM:SS
 * into MotorActivity's timer view. When it runs out, it closes the current session on the
 * activity. It then either moves to the Close session and starts a fresh countdown through
 * restartTimer, or finishes the activity.
 */
package com.melvonor.ui;

import android.os.CountDownTimer;

import com.melvonor.R;

import androidx.core.content.ContextCompat;
import kotlin.jvm.internal.Ref.LongRef;

public final class MotorCountdownTimer extends CountDownTimer {
    public final MotorActivity activity;

    public MotorCountdownTimer(LongRef remaining, MotorActivity activity) {
        super(remaining.element, 1000L);
        this.activity = activity;
    }

    @Override
    public final void onTick(long millisUntilFinished) {
        // Example: 3,725,000 ms is 3725 s, which prints as 01:02:05.
        long totalSec = millisUntilFinished / 1000;
        long hrs = totalSec / 3600;
        long mins = totalSec % 3600 / 60;
        long secs = totalSec % 60;

        activity.tvTimer.setText(String.format("%02d:%02d:%02d", new Object[]{hrs, mins, secs}));

        // Highlight the last five minutes
        if (totalSec < 300) {
            activity.tvTimer.setTextColor(ContextCompat.getColor(activity, R.color.error));
        } else {
            activity.tvTimer.setTextColor(ContextCompat.getColor(activity, R.color.white));
        }
    }

    @Override
    public final void onFinish() {
        activity.tvTimer.setText("00:00:00");
        activity.tvTimer.setTextColor(ContextCompat.getColor(activity, R.color.error));

        // The flag is cleared before restartTimer runs, so the new countdown targets closeTime.
        // When Close is unavailable, or when the Close session itself ends, the activity is
        // finished.
        if ("Open".equals(activity.currentSession)) {
            activity.openAvailable = false;
            if (activity.closeAvailable) {
                activity.currentSession = "Close";
                activity.updateSessionButtons();
                activity.restartTimer();
                activity.showToast(activity.getString(R.string.session_open_switched));
                return;
            } else {
                activity.showToast(activity.getString(R.string.market_fully_closed));
                activity.finish();
            }
        } else {
            activity.closeAvailable = false;
            activity.showToast(activity.getString(R.string.market_close_session_closed));
            activity.finish();
        }
    }
}
