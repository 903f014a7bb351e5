package unnamed;

import java.time.format.DateTimeFormatter;
import java.util.Locale;

/** The first and last of the session-time patterns the bid screens try in turn. */
public final class TimeFormatterFactory {
    private TimeFormatterFactory() {
    }

    /** "hh:mm a", e.g. "03:45 PM". */
    public static DateTimeFormatter primary(Locale locale) {
        return DateTimeFormatter.ofPattern("hh:mm a", locale);
    }

    /** "h:mm:ss a", e.g. "3:45:00 PM". */
    public static DateTimeFormatter fallback(Locale locale) {
        return DateTimeFormatter.ofPattern("h:mm:ss a", locale);
    }
}
