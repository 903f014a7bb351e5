package unnamed;

import java.util.Objects;

import kotlin.jvm.internal.Intrinsics;

/**
 * Value type for one bid. equals and hashCode cover all five fields. A jodi bid reads the
 * same number and stake as jodi and amount.
 */
public final class Bid {
    public final String id;
    public final String digit;
    public final int points;
    public final String type;
    public final String session;
    public final int amount;
    public final String jodi;

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("Bid(id=");
        sb.append(this.id);
        sb.append(", digit=");
        sb.append(this.digit);
        sb.append(", points=");
        sb.append(this.points);
        sb.append(", type=");
        sb.append(this.type);
        sb.append(", session=");
        sb.append(this.session);
        sb.append(')');
        return sb.toString();
    }

    public Bid(String id, String digit, int points, String type, String session) {
        // id, digit and type must not be null. session is not checked here, yet hashCode calls
        // Objects.hashCode(session), so a null session still hashes, as 0.
        Intrinsics.checkNotNullParameter(id, "id");
        Intrinsics.checkNotNullParameter(digit, "digit");
        Intrinsics.checkNotNullParameter(type, "type");
        this.id = id;
        this.digit = digit;
        this.points = points;
        this.type = type;
        this.session = session;
        this.amount = points;
        this.jodi = digit;
    }

    /** A jodi bid; jodis are always played in the open session. */
    public Bid(int amount, String id, String jodi) {
        this(id, jodi, amount, "Open", "open");
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Bid)) {
            return false;
        }
        Bid bid = (Bid) obj;
        if (!Intrinsics.areEqual(this.id, bid.id) || !Intrinsics.areEqual(this.digit, bid.digit) || this.points != bid.points || !Intrinsics.areEqual(this.type, bid.type) || !Intrinsics.areEqual(this.session, bid.session)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Fields are folded in the order id, digit, points, type, session, each step multiplying
        // by 31, so equal bids always give equal hashes.
        int digitHash = (((this.id.hashCode() * 31) + this.digit.hashCode()) * 31 + this.points) * 31;
        return Objects.hashCode(this.session) + (digitHash + this.type.hashCode()) * 31;
    }
}
