/*
 * Wraps text so it keeps its own direction inside a left-to-right or right-to-left context. wrap
 * finds the text's direction with a heuristic and encloses it in embedding characters when that
 * direction differs from the context. It adds a mark before and after the text when the text's
 * entry or exit direction could leak into neighbouring text. getEntryDirection and
 * getExitDirection scan forward and backward with DirectionalityScanner, which reads one code
 * point at a time while the callers track embedding depth. The two shared instances cover the two
 * contexts, both with flag 2 set.
 */
package unnamed;

import androidx.core.text.TextDirectionHeuristicCompat;
import androidx.core.text.TextDirectionHeuristicsCompat;

import android.text.SpannableStringBuilder;

public final class TextDirectionFormatter {

    public static final TextDirectionFormatter LTR_INSTANCE;
    public static final String LEFT_TO_RIGHT_MARK = Character.toString((char) 8206);
    public static final TextDirectionFormatter RTL_INSTANCE;
    public static final String RIGHT_TO_LEFT_MARK = Character.toString((char) 8207);

    public final boolean isRtlContext;
    /**
     * Bit 2 turns on the mark before the text in wrap; the mark after the text is added whatever
     * the flags.
     */
    public final int flags;
    public final TextDirectionHeuristicCompat textDirectionHeuristic;

    static {
        TextDirectionHeuristicCompat defaultHeuristic = TextDirectionHeuristicsCompat.FIRSTSTRONG_LTR;
        LTR_INSTANCE = new TextDirectionFormatter(false, 2, defaultHeuristic);
        RTL_INSTANCE = new TextDirectionFormatter(true, 2, defaultHeuristic);
    }

    public TextDirectionFormatter(boolean isRtlContext, int flags, TextDirectionHeuristicCompat textDirectionHeuristic) {
        this.isRtlContext = isRtlContext;
        this.flags = flags;
        this.textDirectionHeuristic = textDirectionHeuristic;
    }

    // Returns -1 for left-to-right, 1 for right-to-left and 0 when no direction is found.
    public static int getEntryDirection(CharSequence str) {
        // Forward scan in which depth counts embeddings and overrides still open.
        DirectionalityScanner scanner = new DirectionalityScanner(str);

        // Holds the depth of the first content found inside an embedding. Non-strong content at
        // depth 0 leaves it at 0, so scanning goes on.
        int firstNonEmptyDepth = 0;
        int lastDirection = 0;
        int depth = 0;
        scanner.index = 0;
        while (scanner.index < scanner.length && firstNonEmptyDepth == 0) {
            CharSequence text = scanner.text;
            byte directionality;
            scanner.lastChar = text.charAt(scanner.index);
            if (Character.isHighSurrogate(scanner.lastChar)) {
                int codePoint = Character.codePointAt(text, scanner.index);
                scanner.index += Character.charCount(codePoint);
                directionality = Character.getDirectionality(codePoint);
            } else {
                scanner.index++;
                char lastChar = scanner.lastChar;
                // Characters below 0x0700 take their class from the precomputed table and others
                // ask Character.getDirectionality; a surrogate pair is read as one code point.
                directionality = lastChar < 0x0700
                        ? DirectionalityScanner.DIRECTIONALITY_TABLE[lastChar]
                        : Character.getDirectionality(lastChar);
            }
            switch (directionality) {
                case Character.DIRECTIONALITY_LEFT_TO_RIGHT:
                    // A strong character outside any embedding decides at once, so "abc" returns
                    // -1 at its first letter.
                    if (depth == 0) {
                        return -1;
                    }
                    firstNonEmptyDepth = depth;
                    break;
                case Character.DIRECTIONALITY_RIGHT_TO_LEFT:
                case Character.DIRECTIONALITY_RIGHT_TO_LEFT_ARABIC:
                    if (depth == 0) {
                        return 1;
                    }
                    firstNonEmptyDepth = depth;
                    break;
                case Character.DIRECTIONALITY_BOUNDARY_NEUTRAL:
                    break;
                case Character.DIRECTIONALITY_LEFT_TO_RIGHT_EMBEDDING:
                case Character.DIRECTIONALITY_LEFT_TO_RIGHT_OVERRIDE:
                    // An opening embedding or override raises depth and records its direction; a
                    // later pop clears that record.
                    depth++;
                    lastDirection = -1;
                    break;
                case Character.DIRECTIONALITY_RIGHT_TO_LEFT_EMBEDDING:
                case Character.DIRECTIONALITY_RIGHT_TO_LEFT_OVERRIDE:
                    depth++;
                    lastDirection = 1;
                    break;
                case Character.DIRECTIONALITY_POP_DIRECTIONAL_FORMAT:
                    depth--;
                    lastDirection = 0;
                    break;
                default:
                    // Weak or neutral characters inside an embedding end the scan at that depth.
                    firstNonEmptyDepth = depth;
                    break;
            }
        }

        // Only formatting characters were found
        if (firstNonEmptyDepth == 0) {
            return 0;
        }
        // The last embedding or override opened before the first content decides
        if (lastDirection != 0) {
            return lastDirection;
        }
        // Walk back to the embedding that holds the first content
        while (scanner.index > 0) {
            // Going backward, a pop raises depth and an opener lowers it, so the opener met at
            // firstNonEmptyDepth encloses the first content. Example: for RLE, LRE, PDF and then a
            // digit, the forward pass ends at depth 1 with lastDirection 0, and the walk back
            // reaches the RLE at depth 1 and returns 1.
            switch (scanner.getPreviousDirectionality()) {
                case Character.DIRECTIONALITY_LEFT_TO_RIGHT_EMBEDDING:
                case Character.DIRECTIONALITY_LEFT_TO_RIGHT_OVERRIDE:
                    if (firstNonEmptyDepth == depth) {
                        return -1;
                    }
                    depth--;
                    break;
                case Character.DIRECTIONALITY_RIGHT_TO_LEFT_EMBEDDING:
                case Character.DIRECTIONALITY_RIGHT_TO_LEFT_OVERRIDE:
                    if (firstNonEmptyDepth == depth) {
                        return 1;
                    }
                    depth--;
                    break;
                case Character.DIRECTIONALITY_POP_DIRECTIONAL_FORMAT:
                    depth++;
                    break;
            }
        }

        return 0;
    }

    // Returns -1 for left-to-right, 1 for right-to-left and 0 when no direction is found.
    public static int getExitDirection(CharSequence str) {
        // Scans backward from the end: a pop raises depth, and an opener either decides or lowers
        // depth.
        DirectionalityScanner scanner = new DirectionalityScanner(str);

        int depth = 0;
        // Records the depth of the last content character seen from the end; the opener found at
        // that depth decides the result, so "abc" returns -1 at its final letter.
        int lastNonEmptyDepth = 0;
        for (scanner.index = scanner.length; scanner.index > 0; ) {
            switch (scanner.getPreviousDirectionality()) {
                case Character.DIRECTIONALITY_RIGHT_TO_LEFT:
                case Character.DIRECTIONALITY_RIGHT_TO_LEFT_ARABIC:
                    if (depth == 0) {
                        return 1;
                    }
                    if (lastNonEmptyDepth == 0) {
                        lastNonEmptyDepth = depth;
                    }
                    break;
                case Character.DIRECTIONALITY_LEFT_TO_RIGHT:
                    if (depth == 0) {
                        return -1;
                    }
                    if (lastNonEmptyDepth == 0) {
                        lastNonEmptyDepth = depth;
                    }
                    break;
                case Character.DIRECTIONALITY_LEFT_TO_RIGHT_EMBEDDING:
                case Character.DIRECTIONALITY_LEFT_TO_RIGHT_OVERRIDE:
                    if (lastNonEmptyDepth == depth) {
                        return -1;
                    }
                    depth--;
                    break;
                case Character.DIRECTIONALITY_RIGHT_TO_LEFT_EMBEDDING:
                case Character.DIRECTIONALITY_RIGHT_TO_LEFT_OVERRIDE:
                    if (lastNonEmptyDepth == depth) {
                        return 1;
                    }
                    depth--;
                    break;
                case Character.DIRECTIONALITY_POP_DIRECTIONAL_FORMAT:
                    depth++;
                    break;
                case Character.DIRECTIONALITY_BOUNDARY_NEUTRAL:
                    break;
                // Other classes count as content without deciding; only the first one seen at a
                // nonzero depth sets lastNonEmptyDepth.
                default:
                    if (lastNonEmptyDepth == 0) {
                        lastNonEmptyDepth = depth;
                    }
                    break;
            }
        }
        return 0;
    }

    /**
     * Returns null for null text; isRtl comes from the given heuristic over the whole string.
     */
    public final SpannableStringBuilder wrap(CharSequence string, TextDirectionHeuristicCompat heuristic) {
        if (string == null) return null;
        boolean isRtl = heuristic.isRtl(string, 0, string.length());
        SpannableStringBuilder result = new SpannableStringBuilder();
        // The fixed RTL and LTR heuristics always answer true and false, so oppositeDirection
        // equals isRtl. In an LTR context an LRM is added when the text is RTL or enters RTL; in
        // an RTL context an RLM is added when the text is LTR or enters LTR; otherwise nothing is
        // added.
        if ((flags & 2) != 0) {
            TextDirectionHeuristicCompat heuristicToCheck = isRtl ? TextDirectionHeuristicsCompat.RTL : TextDirectionHeuristicsCompat.LTR;
            boolean oppositeDirection = heuristicToCheck.isRtl(string, 0, string.length());
            result.append((!isRtlContext && (oppositeDirection || getEntryDirection(string) == 1)) ? LEFT_TO_RIGHT_MARK : ((isRtlContext && (!oppositeDirection || getEntryDirection(string) == -1)) ? RIGHT_TO_LEFT_MARK : ""));
        }
        // Text whose direction differs from the context is enclosed between 8235 for RTL or 8234
        // for LTR and a closing 8236; text matching the context is appended as it is.
        if (isRtl != isRtlContext) {
            result.append((isRtl ? (char) 8235 : (char) 8234));
            result.append(string);
            result.append((char) 8236);
        } else {
            result.append(string);
        }

        // The trailing mark uses the same rule as the leading one but tests the exit direction
        // instead of the entry direction.
        TextDirectionHeuristicCompat heuristicToCheck = isRtl ? TextDirectionHeuristicsCompat.RTL : TextDirectionHeuristicsCompat.LTR;
        boolean oppositeDirection = heuristicToCheck.isRtl(string, 0, string.length());
        result.append((!isRtlContext && (oppositeDirection || getExitDirection(string) == 1)) ? LEFT_TO_RIGHT_MARK : ((isRtlContext && (!oppositeDirection || getExitDirection(string) == -1)) ? RIGHT_TO_LEFT_MARK : ""));
        return result;
    }

    /**
     * A cursor over a CharSequence that returns directionality classes; the scanning loops move
     * index directly, and getPreviousDirectionality moves it back.
     */
    public static final class DirectionalityScanner {
        /**
         * Precomputed classes for chars 0 to 1791, the range checked against 0x0700.
         */
        public static final byte[] DIRECTIONALITY_TABLE = new byte[1792];

        static {
            // Create the table.
            for (int i = 0; i < DIRECTIONALITY_TABLE.length; i++) {
                DIRECTIONALITY_TABLE[i] = Character.getDirectionality(i);
            }
        }

        public final CharSequence text;
        public final int length;

        /**
         * A position between characters: forward reads take the char at index, and backward reads
         * take the one before it.
         */
        public int index;
        public char lastChar;

        public DirectionalityScanner(CharSequence text) {
            this.text = text;
            length = text.length();
        }

        /**
         * Reads the code point ending at index, moves index back past it, by two chars for a
         * surrogate pair, and returns its class; index must be above 0.
         */
        public final byte getPreviousDirectionality() {
            lastChar = text.charAt(index - 1);
            if (Character.isLowSurrogate(lastChar)) {
                int codePoint = Character.codePointBefore(text, index);
                index -= Character.charCount(codePoint);
                return Character.getDirectionality(codePoint);
            } else {
                index--;
                if (lastChar < 0x0700) {
                    final byte directionality = DIRECTIONALITY_TABLE[lastChar];
                    return directionality;
                }
                return Character.getDirectionality(lastChar);
            }
        }
    }
}
