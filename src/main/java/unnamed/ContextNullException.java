/*
 * Unchecked exception whose no-argument form carries the message "Context cannot be null"; the
 * other constructors pass the message and cause straight through.
 */
package unnamed;

public final class ContextNullException extends RuntimeException {
    public ContextNullException() {
        super("Context cannot be null");
    }

    public ContextNullException(String message, Throwable cause) {
        super(message, cause);
    }

    public ContextNullException(Throwable cause) {
        super(cause);
    }
}
