package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.melvonor.R;

import java.util.Locale;

/**
 * Money and session texts shared by the pages and the bid screens.
 */
public final class AmountFormatter {
    private AmountFormatter() {
    }

    /** "1250.5" or "1,250.50" becomes "₹ 1,250.50"; text that is not a number is returned as given. */
    public static String format(String amount) {
        try {
            // Commas are stripped before parsing, so "1,250.50" reads as 1250.5. A null amount
            // throws here, is caught, and comes back as null.
            double value = Double.parseDouble(amount.replace(",", "").trim());
            // Locale.US keeps the grouping comma and the decimal point whatever the device
            // language is. For example, 1250.5 gives "₹ 1,250.50".
            return String.format(Locale.US, "\u20B9 %,.2f", value);
        } catch (Exception e) {
            return amount;
        }
    }

    /** The localized label of an "Open" or "Close" session; any other value is returned as given. */
    public static String sessionLabel(Context context, String session) {
        if ("open".equalsIgnoreCase(session)) return context.getString(R.string.session_label_open);
        if ("close".equalsIgnoreCase(session)) return context.getString(R.string.session_label_close);
        // A null session comes back as an empty string, never as null.
        return session != null ? session : "";
    }

    /** Makes the "?" button with this id, if the screen has one, open the help sheet of the field. */
    public static void bindInfoButton(Activity activity, int id, BidFieldInfo field) {
        View button = activity.findViewById(id);
        if (button != null) {
            // Kind 18 is the field-help sheet branch. A screen without this id gets no listener
            // and no error.
            button.setOnClickListener(new ActivityClickListener(field, 18));
        }
    }
}
