/*
 * An unchecked exception that carries a message and the Throwable that caused it.
 */
package unnamed;

public final class RuntimeWrapperException extends RuntimeException {
	
	public RuntimeWrapperException(String msg, Throwable cause) {
        super(msg, cause);	
    }
}
