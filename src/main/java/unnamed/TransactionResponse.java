package unnamed;

import com.google.gson.annotations.SerializedName;

/**
 * GAME_RATES's answer: the game rates (Gson; a missing key leaves success false and the rest null).
 */
public final class TransactionResponse {
    @SerializedName("success")
    private boolean success;

    @SerializedName("message")
    private String message;

    @SerializedName("data")
    private RatesData data;

    public final boolean getSuccess() {
        return success;
    }

    public final String getMessage() {
        return message;
    }

    public final RatesData getData() {
        return data;
    }
}
