package unnamed;

import com.google.gson.annotations.SerializedName;

/**
 * APP_VERSION's answer: the latest version of the app (Gson; a missing key leaves success false and the rest null).
 */
public final class VersionResponse {
    @SerializedName("success")
    private boolean success;

    @SerializedName("message")
    private String message;

    @SerializedName("data")
    private VersionData data;

    public final boolean getSuccess() {
        return success;
    }

    public final String getMessage() {
        return message;
    }

    public final VersionData getData() {
        return data;
    }
}
