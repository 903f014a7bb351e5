package unnamed;

import com.google.gson.annotations.SerializedName;

/**
 * The latest version of the app and where its APK is.
 */
public final class VersionData {
    @SerializedName("version_code")
    private int versionCode;

    @SerializedName("version_name")
    private String versionName;

    @SerializedName("url")
    private String url;

    @SerializedName("force_update")
    private boolean isForceUpdate;

    public final int getVersionCode() {
        return versionCode;
    }

    public final String getVersionName() {
        return versionName;
    }

    public final String getUrl() {
        return url;
    }

    public final boolean isForceUpdate() {
        return isForceUpdate;
    }
}
