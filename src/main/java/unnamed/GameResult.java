/*
 * Read-only holder of four strings that Gson fills from JSON, each null when its key is missing;
 * the values are kept exactly as sent, without parsing.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

/**
 * One market's result: open and close panna-digit and the full result (Gson).
 */
public final class GameResult {
    /**
     * Read from the key "game_name".
     */
    @SerializedName("game_name")
    private String gameName;

    @SerializedName("open")
    private String open;

    @SerializedName("close")
    private String close;

    @SerializedName("result")
    private String result;

    public final String getGameName() {
        return gameName;
    }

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
