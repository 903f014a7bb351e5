package unnamed;

import java.time.format.DateTimeFormatter;
import java.util.Locale;

/** The 24-hour session-time pattern with seconds: "HH:mm:ss", e.g. "15:45:00". */
public final class LongTimeFormatters {
    private LongTimeFormatters() {
    }

    public static DateTimeFormatter forLocale(Locale locale) {
        // A new formatter on each call. HH runs from 0 to 23, so 3 pm is 15.
        return DateTimeFormatter.ofPattern("HH:mm:ss", locale);
    }
}
