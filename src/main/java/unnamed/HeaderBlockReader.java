package unnamed;

import java.io.EOFException;

public final class HeaderBlockReader {
    public final TextSource source;
    // Remaining byte budget for all header lines
    public long headerLimit;

    public HeaderBlockReader(TextSource textSource) {
        this.source = textSource;
        // A 256 KiB budget (262144 bytes) is shared by every line of one header block, not applied
        // per line.
        this.headerLimit = 262144L;
    }

    public final HeaderList readHeaders() throws EOFException {
        HeaderList.Builder headers = new HeaderList.Builder();
        while (true) {
            String line = this.source.readLine(this.headerLimit);
            // The budget shrinks by each line's length, so a long block reduces the limit passed
            // to later reads.
            this.headerLimit -= (long) line.length();
            if (!(line.length() == 0)) {
                // The search starts at index 1, so ":authority:x" splits into ":authority" and
                // "x". Values are added untrimmed.
                int indexOfChar = StringSearchKt.indexOfChar(line, ':', 1, false, 4);
                if (indexOfChar != -1) {
                    String substring = line.substring(0, indexOfChar);
                    ValueChecks.checkNotNullExpressionValue(substring, "this as java.lang.String\u2026ing(startIndex, endIndex)");
                    String substring2 = line.substring(indexOfChar + 1);
                    ValueChecks.checkNotNullExpressionValue(substring2, "this as java.lang.String).substring(startIndex)");
                    headers.add(substring, substring2);
                } else {
                    // A line with no separator after its first character has a leading colon
                    // dropped and is stored with an empty name.
                    if (line.charAt(0) == ':') {
                        String substring3 = line.substring(1);
                        ValueChecks.checkNotNullExpressionValue(substring3, "this as java.lang.String).substring(startIndex)");
                        line = substring3;
                    }
                    headers.add("", line);
                }
            } else {
                // An empty line ends the block.
                return headers.build();
            }
        }
    }
}
