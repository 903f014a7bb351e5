/*
 * Holds one market as Gson reads it from JSON, with each field filled from the key named in its
 * annotation. The fields are private and have only getters, so the object is read-only after
 * parsing. A missing key leaves id at 0, isHoliday false and the object fields null. The times are
 * kept as the raw strings sent.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

/**
 * One market with its open and close times ("hh:mm a") and today's results (Gson; absent keys stay null).
 */
public final class Game {
    @SerializedName("id")
    private int id;

    @SerializedName("name")
    private String name;

    @SerializedName("open_time")
    private String openTime;

    @SerializedName("close_time")
    private String closeTime;

    @SerializedName("status")
    private String status;

    /**
     * A nested object parsed into GameTimes; it is null when the key is missing.
     */
    @SerializedName("times")
    private GameTimes times;

    @SerializedName("is_holiday")
    private boolean isHoliday;

    @SerializedName("chart_url")
    private String chartUrl;

    public final int getId() {
        return id;
    }

    public final String getName() {
        return name;
    }

    public final String getOpenTime() {
        return openTime;
    }

    public final String getCloseTime() {
        return closeTime;
    }

    public final String getStatus() {
        return status;
    }

    public final GameTimes getTimes() {
        return times;
    }

    public final boolean isHoliday() {
        return isHoliday;
    }

    public final String getChartUrl() {
        return chartUrl;
    }
}
