package unnamed;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The user's notifications: the unread count, the highest id and the list (Gson).
 */
public final class NotificationCountData {
    /**
     * count and max_id read as 0 when absent. The notification list may be null rather than empty.
     */
    @SerializedName("count")
    private int count;

    @SerializedName("max_id")
    private int maxId;

    @SerializedName("notifications")
    private List<NotificationItem> notifications;

    public final int getCount() {
        return count;
    }

    public final int getMaxId() {
        return maxId;
    }

    public final List<NotificationItem> getNotifications() {
        return notifications;
    }
}
