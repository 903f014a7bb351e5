package unnamed;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The bids of a date (Gson).
 */
public final class BidHistoryData {
    @SerializedName("items")
    private List<BidItem2> items;

    /**
     * Null when the answer has no "items" key, not an empty list.
     */
    public final List<BidItem2> getItems() {
        return items;
    }
}
