package unnamed;

/**
 * Callbacks for a payload that was sent or that failed.
 */
public interface EventSink { void onSent(Payload payload, int value, boolean flag); void onFailed(Payload payload, int value); }
