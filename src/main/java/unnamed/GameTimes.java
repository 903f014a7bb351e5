package unnamed;

import com.google.gson.annotations.SerializedName;

/**
 * A market's open, close and full result of the day (Gson).
 */
public final class GameTimes {
    /**
     * Each field is text, null when its key is missing. Nothing is parsed or checked here.
     */
    @SerializedName("open")
    private String open;

    @SerializedName("close")
    private String close;

    @SerializedName("result")
    private String result;

    public final String getOpen() {
        return open;
    }

    public final String getClose() {
        return close;
    }

    public final String getResult() {
        return result;
    }
}
