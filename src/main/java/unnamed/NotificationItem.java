/*
 * Read-only holder that Gson fills from JSON. A missing key leaves id at 0, isRead false and the
 * strings null, and time stays a raw string that is never parsed.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

/**
 * One notification (Gson).
 */
public final class NotificationItem {
    @SerializedName("id")
    private int id;

    @SerializedName("title")
    private String title;

    @SerializedName("message")
    private String message;

    @SerializedName("time")
    private String time;

    /**
     * Read from the key "is_read".
     */
    @SerializedName("is_read")
    private boolean isRead;

    public final int getId() {
        return id;
    }

    public final String getTitle() {
        return title;
    }

    public final String getMessage() {
        return message;
    }

    public final String getTime() {
        return time;
    }

    public final boolean isRead() {
        return isRead;
    }
}
