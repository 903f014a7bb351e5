/*
 * Reads a block of header lines from a buffered source up to the first empty line and returns them
 * as OkHttp Headers. Each line is split at its first colon after position 0, and lines without one
 * are stored with an empty name. The byte budget lives on the instance and is never reset, so
 * blocks read through the same reader share it.
 */
package unnamed;

import java.io.EOFException;
import java.io.IOException;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import okhttp3.Headers;
import okhttp3.internal.Internal;
import okio.BufferedSource;

public final class HeaderBlockReader {
    public final BufferedSource source;
    // Remaining byte budget for all header lines
    public long headerLimit;

    public HeaderBlockReader(BufferedSource textSource) {
        this.source = textSource;
        // Starts at 262144; readUtf8LineStrict throws EOFException when no newline lies within the
        // remaining budget or the source ends first.
        this.headerLimit = 262144L;
    }

    public final Headers readHeaders() throws IOException {
        Headers.Builder headers = new Headers.Builder();
        while (true) {
            String line = this.source.readUtf8LineStrict(this.headerLimit);
            // Subtracts only the characters of the line, not its line terminator.
            this.headerLimit -= (long) line.length();
            if (!(line.length() == 0)) {
                // Searching from index 1 lets a name begin with a colon, so ':path: /' splits into
                // ':path' and ' /'.
                int indexOfChar = StringsKt.indexOf(line, ':', 1, false);
                if (indexOfChar != -1) {
                    String substring = line.substring(0, indexOfChar);
                    Intrinsics.checkNotNullExpressionValue(substring, "this as java.lang.String\u2026ing(startIndex, endIndex)");
                    String substring2 = line.substring(indexOfChar + 1);
                    Intrinsics.checkNotNullExpressionValue(substring2, "this as java.lang.String).substring(startIndex)");
                    // The library's lenient add (no name or value checks) trims the value.
                    Internal.addHeaderLenient(headers, substring, substring2);
                } else {
                    // A colon-free line apart from a leading colon, such as ':x', is stored with
                    // an empty name and value 'x'; any other colon-free line is stored whole as
                    // the value.
                    if (line.charAt(0) == ':') {
                        String substring3 = line.substring(1);
                        Intrinsics.checkNotNullExpressionValue(substring3, "this as java.lang.String).substring(startIndex)");
                        line = substring3;
                    }
                    Internal.addHeaderLenient(headers, "", line);
                }
            } else {
                // The empty line ends the block and is not stored.
                return headers.build();
            }
        }
    }
}
