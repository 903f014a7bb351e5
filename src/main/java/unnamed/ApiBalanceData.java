package unnamed;

import com.google.gson.annotations.SerializedName;

/**
 * WALLET_BALANCE's answer: the wallet (Gson; a missing key leaves success false and the rest null).
 */
public final class ApiBalanceData {
    @SerializedName("success")
    private boolean success;

    @SerializedName("message")
    private String message;

    @SerializedName("data")
    private ApiBalanceAmount data;

    /**
     * Check this before getData. A failed or partial answer can leave data null.
     */
    public final boolean getSuccess() {
        return success;
    }

    public final String getMessage() {
        return message;
    }

    public final ApiBalanceAmount getData() {
        return data;
    }
}
