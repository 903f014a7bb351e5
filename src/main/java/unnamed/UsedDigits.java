package unnamed;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The open and close digits already played (Gson).
 */
public final class UsedDigits {
    @SerializedName("open_digits")
    private List<String> openDigits;

    @SerializedName("close_digits")
    private List<String> closeDigits;

    public final List<String> getOpenDigits() {
        return openDigits;
    }

    public final List<String> getCloseDigits() {
        return closeDigits;
    }
}
