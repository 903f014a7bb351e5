package unnamed;

import com.google.gson.annotations.SerializedName;

/**
 * GET_GAMES and GAME_NAME's answer: the markets (Gson; a missing key leaves success false and the rest null).
 */
public final class GamesResponse {
    @SerializedName("success")
    private boolean success;

    @SerializedName("message")
    private String message;

    @SerializedName("data")
    private GamesData data;

    /**
     * Check this before reading data. Even when success is true, data is null if its key is
     * missing.
     */
    public final boolean getSuccess() {
        return success;
    }

    public final String getMessage() {
        return message;
    }

    public final GamesData getData() {
        return data;
    }
}
