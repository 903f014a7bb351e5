package unnamed;

import com.google.gson.annotations.SerializedName;

/**
 * The payee's UPI ids: the primary one, and the one used when the primary is blank (Gson)
 */
public final class PayeeData {
    @SerializedName("primary_vpa")
    private String primaryVpa;

    @SerializedName("fallback_vpa")
    private String fallbackVpa;

    /**
     * Either value may be null or blank. The fallback is meant for when the primary is blank.
     */
    public final String primaryVpa() {
        return primaryVpa;
    }

    public final String fallbackVpa() {
        return fallbackVpa;
    }
}
