/*
 * Counts down to the end of the activity's current session. Once a second it writes hh:mm:ss into
 * the activity's timer view, turning the text to the error colour for the last five minutes. When
 * the countdown ends, it clears the expired session's availability flag. An ended Open session
 * hands over to Close if Close is still available, by restyling the buttons and calling
 * startSessionTimer again. Otherwise the activity shows a message and finishes.
 */
package com.melvonor.ui;

import android.os.CountDownTimer;
import android.widget.TextView;

import com.melvonor.R;

import java.util.Arrays;

import androidx.core.content.ContextCompat;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref.LongRef;

public final class SessionCountDownTimer extends CountDownTimer {
    public final DoublePanaBulkActivity activity;

    /**
     * Copies the ref's value once, here; later changes to the ref do not affect this timer. Ticks
     * come every 1000 ms.
     */
    public SessionCountDownTimer(LongRef timeTillEnd, DoublePanaBulkActivity activity) {
        super(timeTillEnd.element, 1000L);
        this.activity = activity;
    }

    @Override
    public final void onTick(long millisUntilFinished) {
        // Splits the remaining milliseconds into hours, minutes and seconds. For example, 3725000
        // ms is 3725 s, which gives 1 h, 2 min and 5 s, shown as "01:02:05".
        long totalSeconds = millisUntilFinished / (long)1000;
        long hours = totalSeconds / (long)3600;
        long minutes = totalSeconds % (long)3600 / (long)60;
        long seconds = totalSeconds % (long)60;
        TextView timerView = activity.tvTimer;
        if (timerView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tvTimer");
            throw null;
        }

        String timeText = "%02d:%02d:%02d";
        Object[] timeParts = new Object[]{hours, minutes, seconds};
        timeText = String.format(timeText, Arrays.copyOf(timeParts, 3));
        Intrinsics.checkNotNullExpressionValue(timeText, "format(format, *args)");
        timerView.setText((CharSequence)timeText);
        // Last five minutes are shown in the error colour
        if (totalSeconds < (long)300) {
            // The cut-off is strict: 299 s left shows the error colour, while exactly 300 s stays
            // white.
            timerView = activity.tvTimer;
            if (timerView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("tvTimer");
                throw null;
            }

            timerView.setTextColor(ContextCompat.getColor(activity, R.color.error));
        } else {
            timerView = activity.tvTimer;
            if (timerView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("tvTimer");
                throw null;
            }

            timerView.setTextColor(ContextCompat.getColor(activity, R.color.white));
        }

    }

    @Override
    public final void onFinish() {
        TextView timerView = activity.tvTimer;
        String message;
        TextView colorView;
        if (timerView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tvTimer");
            throw null;
        } else {
            timerView.setText((CharSequence)"00:00:00");
            colorView = activity.tvTimer;
            if (colorView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("tvTimer");
                throw null;
            } else {
                colorView.setTextColor(ContextCompat.getColor(activity, R.color.error));
                // If closeTime has also passed or cannot be parsed, startSessionTimer shows
                // "00:00:00" and starts no timer. The screen then stays open on Close with no
                // further finish.
                if (Intrinsics.areEqual(activity.session, "Open")) {
                    activity.openSessionAvailable = false;
                    if (activity.closeSessionAvailable) {
                        activity.session = "Close";
                        activity.updateSessionButtons();
                        activity.startSessionTimer();
                        message = activity.getString(R.string.session_open_switched);
                        Intrinsics.checkNotNullExpressionValue(message, "getString(R.string.session_open_switched)");
                        activity.showToast(message);
                        return;
                    }

                    message = activity.getString(R.string.market_fully_closed);
                    Intrinsics.checkNotNullExpressionValue(message, "getString(R.string.market_fully_closed)");
                } else {
                    activity.closeSessionAvailable = false;
                    message = activity.getString(R.string.market_close_session_closed);
                    Intrinsics.checkNotNullExpressionValue(message, "getString(R.string.market_close_session_closed)");
                }

                activity.showToast(message);
                activity.finish();
            }
        }
    }

}
