package unnamed;

import com.google.gson.annotations.SerializedName;

/**
 * The answer of the funding calls; data stays untyped (a Map for INIT_DEPOSIT) (Gson; a missing key leaves success false and the rest null).
 */
public final class BalanceResponse {
    @SerializedName("success")
    private boolean success;

    @SerializedName("message")
    private String message;

    @SerializedName("data")
    private Object data;

    public final boolean getSuccess() {
        return success;
    }

    public final String getMessage() {
        return message;
    }

    /**
     * This value is untyped. For INIT_DEPOSIT Gson yields a Map, so check the type before casting.
     */
    public final Object getData() {
        return data;
    }
}
