package unnamed;

import com.google.gson.annotations.SerializedName;

/**
 * One wallet transaction, as listed by the page shell (Gson model; absent keys stay null).
 */
public final class Transaction {
    @SerializedName("type")
    private String type;
    @SerializedName("title")
    private String title;
    @SerializedName("status")
    private String status;
    @SerializedName("amount")
    private String amount;
    @SerializedName("direction")
    private String direction;
    @SerializedName("description")
    private String description;
    @SerializedName("date")
    private String date;
    @SerializedName("time")
    private String time;

    public final String getType() {
        return type;
    }

    public final String getTitle() {
        return title;
    }

    public final String getStatus() {
        return status;
    }

    public final String getAmount() {
        return amount;
    }

    public final String getDirection() {
        return direction;
    }

    public final String getDescription() {
        return description;
    }

    public final String getDate() {
        return date;
    }

    public final String getTime() {
        return time;
    }
}
