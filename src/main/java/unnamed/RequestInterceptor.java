/*
 * Holds one `TelemetryData` in a final field and has no behaviour of its own.
 */
package unnamed;

import com.google.android.gms.common.internal.TelemetryData;

public final class RequestInterceptor {
    public final TelemetryData requestSpec;

    public RequestInterceptor(TelemetryData action) {
        this.requestSpec = action;
    }
}
