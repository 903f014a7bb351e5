package unnamed;

import com.google.gson.annotations.SerializedName;

/**
 * GET_SETTINGS's answer: the app settings (Gson; a missing key leaves success false and the rest null).
 */
public final class ProfileResponse {
    @SerializedName("success")
    private boolean success;

    @SerializedName("message")
    private String message;

    @SerializedName("data")
    private SettingsData data;

    public final boolean isValid() {
        return success;
    }

    public final String getMessage() {
        return message;
    }

    public final SettingsData getData() {
        return data;
    }
}
