package unnamed;

public interface ValueHolder<T> extends Invocable {
	
	/**
	 * Returns the held value, typed by T.
	 */
	T getValue();
	
}
