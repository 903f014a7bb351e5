package unnamed;

import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.common.internal.BaseGmsClient;
import com.google.android.gms.common.internal.zzz;

/**
 * Pairs the callbacks with an api version number.
 */
public abstract class ApiClientHolder extends zzz {
    public BaseGmsClient callbacks;
    public final int apiVersion;

    public ApiClientHolder(BaseGmsClient callbacks, int apiVersion) {
        this.callbacks = callbacks;
        this.apiVersion = apiVersion;
    }

    // The deprecated account-validation callback is only logged. onPostInitComplete and the
    // connection-info callback hand over to BaseGmsClient members that are protected or
    // package-private in com.google.android.gms.common.internal, so they stay abstract here.
    @Override
    public final void zzb(int statusCode, Bundle resolution) {
        Log.wtf("GmsClient", "received deprecated onAccountValidationComplete callback, ignoring", new Exception());
    }
}
