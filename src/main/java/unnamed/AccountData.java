package unnamed;

import com.google.gson.annotations.SerializedName;

/**
 * Whether a mobile number is registered and active, its status and name (Gson).
 */
public final class AccountData {
    /**
     * Gson fills these fields by reflection. A key absent from the answer leaves a boolean false
     * and a string null.
     */
    @SerializedName("registered")
    private boolean isRegistered;

    @SerializedName("is_active")
    private boolean isActive;

    @SerializedName("status")
    private String status;

    @SerializedName("name")
    private String name;

    public final boolean isRegistered() {
        return isRegistered;
    }

    public final boolean isActive() {
        return isActive;
    }

    public final String getStatus() {
        return status;
    }

    /**
     * Returns the "name" key, which may be null.
     */
    public final String displayName() {
        return name;
    }
}
