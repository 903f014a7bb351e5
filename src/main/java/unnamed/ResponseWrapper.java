package unnamed;

import com.google.gson.annotations.SerializedName;

/**
 * GET_USED_DIGITS's answer: the digits already played (Gson; a missing key leaves success false and the rest null).
 */
public final class ResponseWrapper {
    @SerializedName("success")
    private boolean success;

    @SerializedName("message")
    private String message;

    @SerializedName("data")
    private UsedDigits data;

    public final boolean getSuccess() {
        return success;
    }

    public final String getMessage() {
        return message;
    }

    public final UsedDigits getData() {
        return data;
    }
}
