package unnamed;

import com.google.gson.annotations.SerializedName;

/**
 * A bid's numbers, or a market's result: open and close panna and digit (Gson).
 */
public final class BidResult {
    @SerializedName("open_panna")
    private String openPanna;

    @SerializedName("open_digit")
    private String openDigit;

    @SerializedName("close_digit")
    private String closeDigit;

    @SerializedName("close_panna")
    private String closePanna;

    /**
     * The getter names differ from the keys: getOpen reads open_panna, getClose reads close_panna,
     * and getCloseDigitAlt reads close_digit.
     */
    public final String getOpen() {
        return openPanna;
    }

    public final String getOpenDigit() {
        return openDigit;
    }

    public final String getCloseDigitAlt() {
        return closeDigit;
    }

    public final String getClose() {
        return closePanna;
    }
}
