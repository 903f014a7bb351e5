/*
 * A coroutine Job that also exposes a value of type T.
 */
package unnamed;

import kotlinx.coroutines.Job;

public interface ValueHolder<T> extends Job {
	
	T getValue();
	
}
