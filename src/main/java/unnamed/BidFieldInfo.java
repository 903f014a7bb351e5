/*
 * Ties each bid field to three string resource ids (headline, message and example). The help sheet
 * reads them from the constant passed to AmountFormatter.bindInfoButton.
 */
package unnamed;

import com.melvonor.R;

/** The help texts of a bid field, shown in the field-help sheet (ActivityClickListener kind 18). */
public enum BidFieldInfo {
    POINTS(R.string.bid_headline_points, R.string.bid_message_points, R.string.bid_example_points),
    DIGIT(R.string.bid_headline_digit, R.string.bid_message_digit, R.string.bid_example_digit),
    JODI(R.string.bid_headline_jodi, R.string.bid_message_jodi, R.string.bid_example_jodi),
    PANA(R.string.bid_headline_pana, R.string.bid_message_pana, R.string.bid_example_pana),
    MOTOR(R.string.bid_headline_motor, R.string.bid_message_motor, R.string.bid_example_motor);

    /**
     * These fields hold resource ids, not text. Resolve them with a Context, for example
     * getString(POINTS.headline).
     */
    public final int headline;
    public final int message;
    public final int example;

    BidFieldInfo(int headline, int message, int example) {
        this.headline = headline;
        this.message = message;
        this.example = example;
    }
}
