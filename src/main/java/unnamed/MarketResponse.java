package unnamed;

import com.google.gson.annotations.SerializedName;

/**
 * WALLET_HISTORY and WITHDRAWAL_HISTORY's answer: transactions (Gson; a missing key leaves success false and the rest null).
 */
public final class MarketResponse {
    @SerializedName("success")
    private boolean success;

    @SerializedName("message")
    private String message;

    @SerializedName("data")
    private TransactionsData data;

    /**
     * Check this before reading data. Even when success is true, data is null if its key is
     * missing.
     */
    public final boolean getSuccess() {
        return success;
    }

    public final String getMessage() {
        return message;
    }

    public final TransactionsData getData() {
        return data;
    }
}
