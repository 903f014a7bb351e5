package unnamed;

import com.google.gson.annotations.SerializedName;

/**
 * CHECK_MOBILE's answer: the account of a mobile number (Gson; a missing key leaves success false and the rest null).
 */
public final class AuthResponse {
    @SerializedName("success")
    private boolean success;

    @SerializedName("message")
    private String message;

    @SerializedName("data")
    private AccountData data;

    public final boolean getSuccess() {
        return success;
    }

    public final String getMessage() {
        return message;
    }

    /**
     * Reads the "data" key despite the name. It is null when the answer has no data, so check
     * getSuccess first.
     */
    public final AccountData getAccount() {
        return data;
    }
}
