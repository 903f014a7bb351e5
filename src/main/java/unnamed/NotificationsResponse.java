/*
 * Gson-mapped reply holding a success flag, a message and notification count data, exposed
 * read-only. Equality, hashing and toString cover all three fields, so two replies with the same
 * content compare equal and hash alike.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;
import kotlin.jvm.internal.Intrinsics;

public final class NotificationsResponse {
    /**
     * Fields are filled by Gson through reflection; the class has no setters.
     */
    @SerializedName("success")
    private boolean success;

    @SerializedName("message")
    private String message;

    @SerializedName("data")
    private NotificationCountData data;

    public final NotificationCountData getData() {
        return data;
    }

    public final boolean getSuccess() {
        return success;
    }

    public final String getMessage() {
        return message;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof NotificationsResponse)) {
            return false;
        }
        NotificationsResponse notificationsResponse = (NotificationsResponse) other;
        if (success != notificationsResponse.success) {
            return false;
        }
        // Intrinsics.areEqual treats two nulls as equal, so a missing message on both sides still
        // matches.
        if (!Intrinsics.areEqual(message, notificationsResponse.message)) {
            return false;
        }
        if (!Intrinsics.areEqual(data, notificationsResponse.data)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Starts from 1 or 0 for success, then folds in message and data with multiplier 31, null
        // adding 0; e.g. true, "a" (hash 97) and null data give (31+97)*31 = 3968.
        int i = success ? 1 : 0;
        int result = i * 31 + (message == null ? 0 : message.hashCode());
        result = result * 31 + (data == null ? 0 : data.hashCode());
        return result;
    }

    @Override
    public final String toString() {
        return "NotificationsResponse(success=" + success + ", message=" + message + ", data=" + data + ")";
    }
}
