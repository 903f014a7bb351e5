package unnamed;

import com.google.gson.annotations.SerializedName;

/**
 * The app settings: limits (numeric strings), withdraw hours ("HH:mm"), share link, website and description (Gson).
 */
public final class SettingsData {
    @SerializedName("min_deposit")
    private String minDeposit;

    @SerializedName("max_deposit")
    private String maxDeposit;

    @SerializedName("min_withdraw")
    private String minWithdraw;

    @SerializedName("max_withdraw")
    private String maxWithdraw;

    @SerializedName("min_transfer")
    private String minTransfer;

    @SerializedName("max_transfer")
    private String maxTransfer;

    @SerializedName("min_bid")
    private String minBid;

    @SerializedName("max_bid")
    private String maxBid;

    @SerializedName("welcome_bonus")
    private String welcomeBonus;

    @SerializedName("withdraw_open_time")
    private String withdrawOpenTime;

    @SerializedName("withdraw_close_time")
    private String withdrawCloseTime;

    @SerializedName(value = "share_link", alternate = {"share_url"})
    private String shareLink;

    @SerializedName("website")
    private String website;

    @SerializedName("description")
    private String description;

    public final String minDeposit() {
        return minDeposit;
    }

    public final String maxDeposit() {
        return maxDeposit;
    }

    public final String minWithdraw() {
        return minWithdraw;
    }

    public final String maxWithdraw() {
        return maxWithdraw;
    }

    public final String minTransfer() {
        return minTransfer;
    }

    public final String maxTransfer() {
        return maxTransfer;
    }

    public final String minBid() {
        return minBid;
    }

    public final String maxBid() {
        return maxBid;
    }

    public final String welcomeBonus() {
        return welcomeBonus;
    }

    public final String withdrawOpenTime() {
        return withdrawOpenTime;
    }

    public final String withdrawCloseTime() {
        return withdrawCloseTime;
    }

    public final String shareLink() {
        return shareLink;
    }

    public final String website() {
        return website;
    }

    public final String getDescription() {
        return description;
    }
}
