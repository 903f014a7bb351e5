/*
 * Carries the success flag, message and bank-details payload of a JSON reply as Gson fills it,
 * with read-only getters and value semantics over all three fields. The text form labels it
 * BankDetailsResponse.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;
import kotlin.jvm.internal.Intrinsics;

public final class PaymentUpdateResult {

    @SerializedName("success")
    private boolean success;
    @SerializedName("message")
    private String message;
    @SerializedName("data")
    private BankDetailsData data;

    public final BankDetailsData getData() {
        return data;
    }

    public final String getMessage() {
        return message;
    }

    public final boolean getSuccess() {
        return success;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof PaymentUpdateResult)) return false;

        PaymentUpdateResult that = (PaymentUpdateResult) o;

        if (success != that.success) return false;
        if (!Intrinsics.areEqual(message, that.message)) return false;
        if (!Intrinsics.areEqual(data, that.data)) return false;

        return true;
    }

    @Override
    public final int hashCode() {
        // Starts from success as 1 or 0, multiplied by 31, plus the hash of message, then folds
        // data in the same way; success true with message and data both null gives (31+0)·31+0 =
        // 961.
        int result = ((success ? 1 : 0) * 31)
                + (message != null ? message.hashCode() : 0);
        result = (result * 31) + (data != null ? data.hashCode() : 0);
        return result;
    }

    @Override
    public final String toString() {
        return "BankDetailsResponse(success=" + success + ", message=" + message + ", data=" + data + ")";
    }
}
