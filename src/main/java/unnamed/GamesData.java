/*
 * Wraps the "games" array; getGames returns Gson's list, or null when the key is missing.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The list of markets (Gson).
 */
public final class GamesData {
    @SerializedName("games")
    private List<Game> games;

    public final List<Game> getGames() {
        return games;
    }
}
