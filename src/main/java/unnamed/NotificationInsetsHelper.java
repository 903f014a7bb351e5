/*
 * Static wrappers around two platform calls: one reads the top-right rounded corner from window
 * insets, the other sets a big picture icon on a notification style.
 */
package unnamed;

import android.app.Notification;
import android.graphics.drawable.Icon;
import android.view.RoundedCorner;
import android.view.WindowInsets;

public final class NotificationInsetsHelper {
    public static RoundedCorner getRoundedCorner(WindowInsets windowInsets) {
        return windowInsets.getRoundedCorner(RoundedCorner.POSITION_TOP_RIGHT);
    }

    public static void setBigPicture(Notification.BigPictureStyle bigPictureStyle, Icon icon) {
        bigPictureStyle.bigPicture(icon);
    }
}
