/*
 * Turns a message whose what is 1 into a user notification. It asks the hub for the current error
 * code and, for a fixed set of codes, builds an optional resolution PendingIntent and has the hub
 * show the notification. Messages with any other code are ignored.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Message;

import java.util.concurrent.atomic.AtomicBoolean;

@SuppressLint({"HandlerLeak"})
public final class ErrorNotificationHandler extends LooperHandler {
    public final NotificationHub hub;
    public final Context context;

    public ErrorNotificationHandler(NotificationHub notificationHub, Context context) {
        // Runs on the constructing thread's looper, falling back to the main looper when that
        // thread has none.
        super(Looper.myLooper() == null ? Looper.getMainLooper() : Looper.myLooper());
        this.hub = notificationHub;
        // Keeps the application context, so the handler does not hold on to a short-lived context
        // passed in.
        this.context = context.getApplicationContext();
    }

    @Override
    public final void handleMessage(Message msg) {
        int what = msg.what;
        if (what == 1) {
            int errorCode = this.hub.errorCode(this.context);
            AtomicBoolean notificationFlag = AvailabilityUtil.notificationFlag;
            // Only these error codes get a notification
            if (errorCode == 1 || errorCode == 2 || errorCode == 3 || errorCode == 9) {
                PendingIntent pendingIntent = null;
                Intent resolutionIntent = this.hub.resolutionIntent(this.context, "n", errorCode);
                NotificationHub notificationHub = this.hub;
                Context context = this.context;
                if (resolutionIntent != null) {
                    pendingIntent = PendingIntent.getActivity(context, 0, resolutionIntent, PendingFlags.base | 134217728);
                }
                // Called even when no resolution intent exists, in which case the PendingIntent
                // passed is null.
                notificationHub.showNotification(context, errorCode, pendingIntent);
            }
        }
    }
}
