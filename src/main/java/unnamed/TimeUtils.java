/*
 * Parses loosely written times and dates and uses them to classify a game against its open and
 * close times. parseLocalTime cleans a time string and tries a fixed formatter list in order;
 * computeOpeningStatus reads the game's status and both times and compares them with a reference
 * time. isToday checks a date string against the current date, and normalize strips case and
 * whitespace from a string.
 */
package unnamed;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class TimeUtils {
    public static final List<DateTimeFormatter> timeFormatters;
    public static final List<DateTimeFormatter> dateFormatters;

    static {
        Locale locale = Locale.ENGLISH;
        // Order matters because the first formatter that parses wins: the four minute-precision
        // forms come first, then the same four with seconds, and within each group the two-digit
        // 12-hour form comes first.
        timeFormatters = CollectionsKt.listOf(DateTimeFormatter.ofPattern("hh:mm a", locale), DateTimeFormatter.ofPattern("h:mm a", locale), DateTimeFormatter.ofPattern("HH:mm", locale), DateTimeFormatter.ofPattern("H:mm", locale), DateTimeFormatter.ofPattern("hh:mm:ss a", locale), DateTimeFormatter.ofPattern("h:mm:ss a", locale), DateTimeFormatter.ofPattern("HH:mm:ss", locale), DateTimeFormatter.ofPattern("H:mm:ss", locale));
        // Dates are tried as ISO year-month-day first, then day-month-year with dashes, then with
        // slashes.
        dateFormatters = CollectionsKt.listOf(DateTimeFormatter.ISO_LOCAL_DATE, DateTimeFormatter.ofPattern("dd-MM-yyyy", locale), DateTimeFormatter.ofPattern("dd/MM/yyyy", locale));
    }

    // Returns 1 before the open time, 2 before the close time, otherwise 3.
    // Set bits of defaults select the default reference time and flags.
    public static int computeOpeningStatus(Game game, LocalDateTime at, boolean skipOpen, boolean forceClosed, boolean singleSession, int defaults) {
        LocalDateTime reference;
        // Bit 1 replaces the given time with the current one, and bits 2, 4 and 8 reset skipOpen,
        // forceClosed and singleSession to false, whatever was passed in.
        if ((defaults & 1) != 0) {
            reference = LocalDateTime.now();
            Intrinsics.checkNotNullExpressionValue(reference, "now()");
        } else {
            reference = at;
        }
        if ((defaults & 2) != 0) {
            skipOpen = false;
        }
        if ((defaults & 4) != 0) {
            forceClosed = false;
        }
        if ((defaults & 8) != 0) {
            singleSession = false;
        }
        Intrinsics.checkNotNullParameter(reference, "reference");
        if (!forceClosed) {
            String str = StringsKt.trim(game.getStatus()).toString();
            Locale locale = Locale.ENGLISH;
            Intrinsics.checkNotNullExpressionValue(locale, "ENGLISH");
            str = str.toLowerCase(locale);
            Intrinsics.checkNotNullExpressionValue(str, "this as java.lang.String).toLowerCase(locale)");
            // Status is compared after trimming and lowercasing, so ' Closed ' counts as closed,
            // and any of these four words gives 3.
            boolean closed = Intrinsics.areEqual(str, "closed") || Intrinsics.areEqual(str, "close") || Intrinsics.areEqual(str, "off") || Intrinsics.areEqual(str, "inactive");
            if (!closed) {
                LocalTime localTime = reference.toLocalTime();
                LocalTime openTime = parseLocalTime(game.getOpenTime());
                LocalTime closeTime = parseLocalTime(game.getCloseTime());
                // A single session has one cutoff, the close time or else the open time; before it
                // the result is 1, and after it, or whenever skipOpen is set, it is 3, never 2.
                if (singleSession) {
                    if (!skipOpen) {
                        LocalTime cutoff = closeTime != null ? closeTime : openTime;
                        if (cutoff == null || localTime.isBefore(cutoff)) {
                            return 1;
                        }
                    }
                } else {
                    // A missing or unparseable time counts as not yet reached. With open 10:00 and
                    // close 12:00, 09:00 gives 1 (or 2 with skipOpen), 11:00 gives 2 and 13:00
                    // gives 3.
                    boolean beforeOpen = openTime == null || localTime.isBefore(openTime);
                    boolean beforeClose = closeTime == null || localTime.isBefore(closeTime);
                    if (beforeOpen || beforeClose) {
                        if (!skipOpen && beforeOpen) {
                            return 1;
                        }
                        if (beforeClose) {
                            return 2;
                        }
                    }
                }
            }
        }
        return 3;
    }

    // Unparseable or missing dates count as today.
    public static boolean isToday(String dateString) {
        LocalDate now = LocalDate.now();
        Intrinsics.checkNotNullExpressionValue(now, "now()");
        LocalDate localDate = null;
        if (dateString != null) {
            String str = StringsKt.trim(dateString).toString();
            if (str.length() != 0) {
                // Only the first 10 characters are parsed, so an ISO timestamp with a time part is
                // reduced to its date.
                String datePart = StringsKt.take(str, 10);
                for (DateTimeFormatter formatter : dateFormatters) {
                    try {
                        // The first formatter that parses wins; each failure is swallowed and the
                        // next is tried.
                        localDate = LocalDate.parse(datePart, formatter);
                        break;
                    } catch (Exception e) {
                    }
                }
            }
        }
        return localDate == null || Intrinsics.areEqual(localDate, now);
    }

    /**
     * Lowercases, trims and then removes every whitespace character, so ' Night  Game ' becomes
     * 'nightgame'; null gives an empty string.
     */
    public static final String normalize(String input) {
        String result = "";
        if (input != null) {
            String lower = input.toLowerCase(Locale.ROOT);
            Intrinsics.checkNotNullExpressionValue(lower, "this as java.lang.String).toLowerCase(Locale.ROOT)");
            String trimmed = StringsKt.trim(lower).toString();
            Pattern pattern = Pattern.compile("\\s+");
            Intrinsics.checkNotNullExpressionValue(pattern, "compile(pattern)");
            result = pattern.matcher(trimmed).replaceAll("");
            Intrinsics.checkNotNullExpressionValue(result, "nativePattern.matcher(in\u2026).replaceAll(replacement)");
        }
        return result;
    }

    public static final LocalTime parseLocalTime(String input) {
        if (input != null) {
            String trimmed = StringsKt.trim(input).toString();
            // Null, empty and blank inputs all give null.
            if (trimmed.length() == 0) {
                return null;
            }
            String retrimmed = StringsKt.trim(trimmed).toString();
            Pattern pattern = Pattern.compile("\\s+");
            Intrinsics.checkNotNullExpressionValue(pattern, "compile(pattern)");
            Intrinsics.checkNotNullParameter(retrimmed, "input");
            // Runs of whitespace become one space, so '9:30   pm' turns into '9:30 pm'.
            String collapsed = pattern.matcher(retrimmed).replaceAll(" ");
            Intrinsics.checkNotNullExpressionValue(collapsed, "nativePattern.matcher(in\u2026).replaceAll(replacement)");
            // Put a space between the time and a directly attached AM/PM marker
            Pattern meridiemPattern = Pattern.compile("(?i)(\\d{1,2}:\\d{2})([AP]M)\\b");
            Intrinsics.checkNotNullExpressionValue(meridiemPattern, "compile(pattern)");
            // The match ignores case, so '9:30pm' becomes '9:30 pm'; the trailing word boundary
            // leaves a marker that runs into further letters alone.
            String spaced = meridiemPattern.matcher(collapsed).replaceAll("$1 $2");
            Intrinsics.checkNotNullExpressionValue(spaced, "nativePattern.matcher(in\u2026).replaceAll(replacement)");
            Locale locale = Locale.ENGLISH;
            Intrinsics.checkNotNullExpressionValue(locale, "ENGLISH");
            // Upper-casing lets a lowercase marker match the 'a' pattern, which in the English
            // locale parses AM and PM.
            String upper = spaced.toUpperCase(locale);
            Intrinsics.checkNotNullExpressionValue(upper, "this as java.lang.String).toUpperCase(locale)");
            // '9:30 PM' fails 'hh:mm a', which needs two hour digits, and parses with 'h:mm a' as
            // 21:30; '21:30' has no marker and first parses with 'HH:mm'. If no formatter parses,
            // null is returned.
            for (DateTimeFormatter formatter : timeFormatters) {
                try {
                    return LocalTime.parse(upper, formatter);
                } catch (Exception e) {
                }
            }
        }
        return null;
    }
}
