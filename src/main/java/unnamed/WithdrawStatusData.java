package unnamed;

import com.google.gson.annotations.SerializedName;

/**
 * Whether withdrawals are open (Gson; null when the key is absent).
 */
public final class WithdrawStatusData {
    /**
     * This is a boxed Boolean, so a missing key reads as null rather than false.
     */
    @SerializedName("enabled")
    private Boolean enabled;

    public final Boolean getEnabled() {
        return enabled;
    }
}
