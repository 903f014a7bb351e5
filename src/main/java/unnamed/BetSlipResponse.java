package unnamed;

import com.google.gson.annotations.SerializedName;

/**
 * GET_CONTACT's answer: the support contacts (Gson; a missing key leaves success false and the rest null).
 */
public final class BetSlipResponse {
    @SerializedName("success")
    private boolean success;

    @SerializedName("message")
    private String message;

    @SerializedName("data")
    private ContactData data;

    public final boolean getSuccess() {
        return success;
    }

    public final String getMessage() {
        return message;
    }

    /**
     * Null when the answer lacks data. Read getSuccess and getMessage first.
     */
    public final ContactData getData() {
        return data;
    }
}
