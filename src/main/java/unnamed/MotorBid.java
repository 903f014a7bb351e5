package unnamed;

/**
 * One motor bid: the points staked on a pana for a session. The id is the time of the tap joined
 * with the pana, so each row can be deleted on its own.
 */
public final class MotorBid {
    /**
     * All fields are final, so a changed bid has to be a new object.
     */
    public final int points;
    public final String id;
    public final String pana;
    public final String session;

    public MotorBid(int points, String id, String pana, String session) {
        this.points = points;
        this.id = id;
        this.pana = pana;
        this.session = session;
    }
}
