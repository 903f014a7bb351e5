/*
 * Runtime exception carrying a message that may be null.
 */
package unnamed;

import javax.annotation.CheckForNull;

public final class NullCheckException extends RuntimeException {
    public NullCheckException(@CheckForNull String message) {
        super(message);
    }
}
