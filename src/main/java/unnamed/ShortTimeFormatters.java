package unnamed;

import java.time.format.DateTimeFormatter;
import java.util.Locale;

/** The session-time pattern with a one- or two-digit hour: "h:mm a", e.g. "9:15 PM". */
public final class ShortTimeFormatters {
    private ShortTimeFormatters() {
    }

    public static DateTimeFormatter forLocale(Locale locale) {
        return DateTimeFormatter.ofPattern("h:mm a", locale);
    }
}
