package unnamed;

import com.google.gson.annotations.SerializedName;

/**
 * GET_NOTICE's answer: the notice board's HTML (Gson; a missing key leaves success false and the
 * rest null).
 */
public final class NoticeResponse {
    @SerializedName("success")
    private boolean success;

    @SerializedName("message")
    private String message;

    @SerializedName("data")
    private NoticeData data;

    /**
     * Check this before reading data. Even when success is true, data is null if its key is
     * missing.
     */
    public final boolean isSuccess() {
        return success;
    }

    public final String getMessage() {
        return message;
    }

    public final NoticeData getData() {
        return data;
    }
}
