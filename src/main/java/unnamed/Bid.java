package unnamed;

/**
 * Value type for one bid. equals and hashCode cover all five fields.
 */
public final class Bid {
    public final String id;
    public final String digit;
    public final int points;
    public final String type;
    public final String session;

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
        return DataClassHelper.closeToString(sb, this.session, ')');
    }

    public Bid(String id, String digit, int points, String type, String session) {
        // id, digit and type must not be null. session is not checked here, yet hashCode calls
        // session.hashCode(), so a null session throws when the bid is hashed.
        Intrinsics.f(id, "id");
        Intrinsics.f(digit, "digit");
        Intrinsics.f(type, "type");
        this.id = id;
        this.digit = digit;
        this.points = points;
        this.type = type;
        this.session = session;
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
        int digitHash = (DataClassHelper.hashField(this.digit, this.id.hashCode() * 31, 31) + this.points) * 31;
        return this.session.hashCode() + DataClassHelper.hashField(this.type, digitHash, 31);
    }
}
