package unnamed;

import com.google.gson.annotations.SerializedName;

/**
 * PAYEE_VPA's answer: the UPI id deposits are paid to (Gson; a missing key leaves success false and the rest null).
 */
public final class PayeeResponse {
    @SerializedName("success")
    private boolean success;

    @SerializedName("data")
    private PayeeData data;

    /**
     * false may mean a missing key, not only a refusal. data may be null either way.
     */
    public final boolean getSuccess() {
        return success;
    }

    public final PayeeData getData() {
        return data;
    }
}
