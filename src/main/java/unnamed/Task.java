/*
 * Base class for tasks: subclasses bind a RequestSink and supply a MediaType, and getDelayMillis
 * defaults to -1.
 */
package unnamed;

import okhttp3.MediaType;

public abstract class Task {

    public abstract void bind(RequestSink requestSink);

    public abstract MediaType createRequest();

    public long getDelayMillis() {
        return -1;
    }
}
