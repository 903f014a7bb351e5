package unnamed;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The game rates (Gson).
 */
public final class RatesData {
    @SerializedName("rates")
    private List<GameRate> rates;

    public final List<GameRate> getRates() {
        return rates;
    }
}
