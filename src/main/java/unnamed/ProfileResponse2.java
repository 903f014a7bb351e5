package unnamed;

import com.google.gson.annotations.SerializedName;

/**
 * PROFILE's answer: the user's profile (Gson; a missing key leaves success false and the rest null).
 */
public final class ProfileResponse2 {
    @SerializedName("success")
    private boolean success;

    @SerializedName("message")
    private String message;

    @SerializedName("data")
    private ProfileData data;

    public final boolean getSuccess() {
        return success;
    }

    public final String getMessage() {
        return message;
    }

    public final ProfileData getData() {
        return data;
    }
}
