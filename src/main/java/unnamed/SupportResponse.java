package unnamed;

import com.google.gson.annotations.SerializedName;

/**
 * WITHDRAW_STATUS's answer: whether withdrawals are open (Gson; a missing key leaves success false and the rest null).
 */
public final class SupportResponse {
    @SerializedName("success")
    private boolean success;

    @SerializedName("message")
    private String message;

    @SerializedName("data")
    private WithdrawStatusData data;

    public final boolean getSuccess() {
        return success;
    }

    public final String getMessage() {
        return message;
    }

    public final WithdrawStatusData getData() {
        return data;
    }
}
