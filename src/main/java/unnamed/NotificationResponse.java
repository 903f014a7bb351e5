/*
 * Gson-mapped response envelope made of a success flag, a message and a BidHistoryData payload,
 * with equality and hashing over all three fields. Gson fills the private fields, and the lettered
 * accessors return data, message and success.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;
import kotlin.jvm.internal.Intrinsics;

public final class NotificationResponse {
    /**
     * Stays false when the JSON has no success key, since the field has no initializer.
     */
    @SerializedName("success")
    private boolean success;
    @SerializedName("message")
    private String message;
    @SerializedName("data")
    private BidHistoryData data;

    public final BidHistoryData a() {
        return this.data;
    }

    public final String b() {
        return this.message;
    }

    public final boolean c() {
        return this.success;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof NotificationResponse)) {
            return false;
        }
        NotificationResponse notificationResponse = (NotificationResponse) obj;
        if (this.success != notificationResponse.success) {
            return false;
        }
        if (!Intrinsics.areEqual(this.message, notificationResponse.message)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.data, notificationResponse.data)) {
            return false;
        }
        return true;
    }

    /**
     * Example: success true with null message and data gives 1*31 = 31, then (31+0)*31 = 961, plus
     * 0 for data, so the result is 961.
     */
    @Override
    public final int hashCode() {
        int successHash = (this.success ? 1 : 0) * 31;
        String messageValue = this.message;
        int messageHash = (successHash + (messageValue == null ? 0 : messageValue.hashCode())) * 31;
        BidHistoryData dataValue = this.data;
        return messageHash + (dataValue == null ? 0 : dataValue.hashCode());
    }

    @Override
    public final String toString() {
        return "BidHistoryResponse(success=" + this.success + ", message=" + this.message + ", data=" + this.data + ")";
    }
}
