/*
 * A final ApiException built straight from a Google Play services Status, with no added behaviour.
 */
package unnamed;

import com.google.android.gms.common.api.ApiException;

import com.google.android.gms.common.api.Status;

public final class StatusApiException extends ApiException {

    public StatusApiException(Status status) {
        super(status);
    }
}
