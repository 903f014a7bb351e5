package unnamed;

import com.google.gson.annotations.SerializedName;

/**
 * LOGIN and REGISTER's answer: the signed-in user (Gson; a missing key leaves success false and the rest null).
 */
public final class BulkBetResponse {
    @SerializedName("success")
    private boolean success;

    @SerializedName("message")
    private String message;

    @SerializedName("data")
    private UserData data;

    public final boolean getSuccess() {
        return success;
    }

    public final String getMessage() {
        return message;
    }

    /**
     * The signed-in user. It is null on failure, so check getSuccess before reading it.
     */
    public final UserData getData() {
        return data;
    }
}
