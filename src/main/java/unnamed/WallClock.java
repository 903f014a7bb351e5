/*
 * Supplies the datatransport Clock with wall-clock time in milliseconds since the Unix epoch.
 */
package unnamed;

import com.google.android.datatransport.runtime.time.Clock;

public final class WallClock implements Clock {
    @Override
    public final long getTime() {
        return System.currentTimeMillis();
    }
}
