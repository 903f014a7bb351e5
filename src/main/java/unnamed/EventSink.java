/*
 * Receives payloads reported as sent, with an int and flag, or as failed.
 */
package unnamed;

public interface EventSink { void onSent(Object payload, int value, boolean flag); void onFailed(Object payload, int value); }
