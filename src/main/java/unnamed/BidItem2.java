/*
 * Holds one bet record as Gson fills it from a JSON response, with value semantics over all
 * thirteen fields. Gson writes the private fields by their serialized names, so the annotation
 * strings must match the payload while the Java names can change freely. Several fields also
 * accept alternate keys, so differently shaped responses land in the same object. Equality,
 * hashing and the text form walk the fields in the same order. The id, result and winner fields
 * have no getter and show up only in those three methods.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;
import kotlin.jvm.internal.Intrinsics;

/**
 * Représente une mise désérialisée depuis la réponse JSON.
 */
public final class BidItem2 {

    /**
     * A plain int, so a missing key leaves it at 0; it also seeds hashCode.
     */
    @SerializedName("id")
    private int id;

    // ── Identification du jeu ───────────────────────────────────────────────
    /**
     * Rempli via plusieurs clés JSON possibles.
     */
    @SerializedName(value = "game",
            alternate = {"game_name", "market_name", "name"})
    private String game;

    /**
     * Rempli via plusieurs clés JSON possibles.
     */
    @SerializedName(value = "game_type",
            alternate = {"type", "bid_type"})
    private String gameType;

    /**
     * Rempli via plusieurs clés JSON possibles.
     */
    @SerializedName(value = "session",
            alternate = {"session_type", "open_close", "market_session"})
    private String session;

    /**
     * digits and result share the BidResult type but come from separate keys, and only digits has
     * a getter.
     */
    @SerializedName("digits")
    private BidResult digits;

    @SerializedName("result")
    private BidResult result;

    /**
     * Amounts stay as raw JSON text, so callers must parse them before doing any arithmetic.
     */
    @SerializedName("amount")
    private String amount;

    @SerializedName("winning_amount")
    private String winningAmount;

    /**
     * The JSON key is is_winner, and toString labels this value isWinner.
     */
    @SerializedName("is_winner")
    private boolean winner;

    @SerializedName("status")
    private String status;

    // ── Date et heure ───────────────────────────────────────────────────────

    @SerializedName("date")
    private String date;

    @SerializedName("time")
    private String time;

    /**
     * Boxed so that an absent timestamp stays null rather than 0; equals and hashCode handle that
     * null explicitly.
     */
    @SerializedName("timestamp")
    private Long timestamp;

    public final String getAmount() {
        return amount;
    }

    public final String getDate() {
        return date;
    }

    /** Les numéros de la mise. */
    public final BidResult getDigits() {
        return digits;
    }

    public final String getGame() {
        return game;
    }

    public final String getGameType() {
        return gameType;
    }

    public final String getSession() {
        return session;
    }

    public final String getStatus() {
        return status;
    }

    public final String getTime() {
        return time;
    }

    public final Long getTimestamp() {
        return timestamp;
    }

    /** Montant gagné. */
    public final String getWinningAmount() {
        return winningAmount;
    }

    // Object overrides
        @Override
        public final boolean equals(Object o) {
            // Every field must match for two bids to be equal, compared with the null-tolerant
            // Intrinsics.areEqual, including id, result and winner, which have no getters.
            if (this == o) return true;
            if (!(o instanceof BidItem2)) return false;
    
            BidItem2 bidItem = (BidItem2) o;
            if (this.id != bidItem.id) return false;
            if (!Intrinsics.areEqual(this.game, bidItem.game)) return false;
            if (!Intrinsics.areEqual(this.gameType, bidItem.gameType)) return false;
            if (!Intrinsics.areEqual(this.session, bidItem.session)) return false;
            if (!Intrinsics.areEqual(this.digits, bidItem.digits)) return false;
            if (!Intrinsics.areEqual(this.result, bidItem.result)) return false;
            if (!Intrinsics.areEqual(this.amount, bidItem.amount)) return false;
            if (!Intrinsics.areEqual(this.winningAmount, bidItem.winningAmount)) return false;
            if (this.winner != bidItem.winner) return false;
            if (!Intrinsics.areEqual(this.status, bidItem.status)) return false;
            if (!Intrinsics.areEqual(this.date, bidItem.date)) return false;
            if (!Intrinsics.areEqual(this.time, bidItem.time)) return false;
            if (!Intrinsics.areEqual(this.timestamp, bidItem.timestamp)) return false;

            return true;
        }

        @Override
        public final int hashCode() {
            // Seeds with id, then for each field multiplies by 31 and adds that field's hash, with
            // null counting as 0 and winner as 1 or 0; for example, id 5 with everything else null
            // or false gives 5·31^12 in wrapping int arithmetic.
            int result = id;
            result = (result * 31) + (game != null ? game.hashCode() : 0);
            result = (result * 31) + (gameType != null ? gameType.hashCode() : 0);
            result = (result * 31) + (session != null ? session.hashCode() : 0);
            result = (result * 31) + (digits != null ? digits.hashCode() : 0);
            // this.result is required here because the local variable result shadows the field.
            result = (result * 31) + (this.result != null ? this.result.hashCode() : 0);
            result = (result * 31) + (amount != null ? amount.hashCode() : 0);
            result = (result * 31) + (winningAmount != null ? winningAmount.hashCode() : 0);
            result = (result * 31) + (this.winner ? 1 : 0);
            result = (result * 31) + (status != null ? status.hashCode() : 0);
            result = (result * 31) + (date != null ? date.hashCode() : 0);
            result = (result * 31) + (time != null ? time.hashCode() : 0);
            result = (result * 31) + (timestamp != null ? timestamp.hashCode() : 0);

            return result;
        }

    @Override
    public final String toString() {
        // The label reads BidItem, not the class's own name.
        return "BidItem(id=" + id + ", game=" + game + ", gameType=" + gameType
                + ", session=" + session
                + ", digits=" + digits + ", result=" + result
                + ", amount=" + amount + ", winningAmount=" + winningAmount
                + ", isWinner=" + winner
                + ", status=" + status + ", date=" + date + ", time=" + time
                + ", timestamp=" + timestamp + ")";
    }
}
