package unnamed;

import android.accounts.Account;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import com.google.android.gms.common.api.Scope;

/**
 * Null arrays and bundles are replaced with shared empty arrays or a fresh Bundle, so those fields
 * are never null after construction.
 */
public final class ParcelableAccountInfo extends SafeParcelBase {
    public static final Parcelable.Creator<ParcelableAccountInfo> CREATOR = new ParcelCreator();
    public static final Scope[] EMPTY_SCOPES = new Scope[0];
    public static final ApiFeature[] EMPTY_FEATURES = new ApiFeature[0];
    public final int versionCode;
    public final int uid;
    public final int flags;
    public String accountName;
    public Account account;
    public IBinder accountAccessorBinder;
    public Scope[] scopes;
    public Bundle extras;
    public ApiFeature[] requiredFeatures;
    public ApiFeature[] optionalFeatures;
    public final boolean forceResolve;
    public final int sessionId;
    public boolean resolveAccount;
    public final String callingPackage;

    public ParcelableAccountInfo(int versionCode, int uid, int flags, String accountName,
            IBinder accountAccessorBinder, Scope[] scopes, Bundle extras, Account account,
            ApiFeature[] requiredFeatures, ApiFeature[] optionalFeatures,
            boolean forceResolve, int sessionId, boolean resolveAccount, String callingPackage) {
        Scope[] resolvedScopes = scopes == null ? EMPTY_SCOPES : scopes;
        Bundle resolvedBundle = extras == null ? new Bundle() : extras;
        ApiFeature[] resolvedRequired = requiredFeatures == null ? EMPTY_FEATURES : requiredFeatures;
        ApiFeature[] resolvedOptional = optionalFeatures == null ? EMPTY_FEATURES : optionalFeatures;

        this.versionCode = versionCode;
        this.uid = uid;
        this.flags = flags;
        // A name equal to the constant is swapped for the interned literal, so later identity
        // comparisons against it still hold.
        if ("com.google.android.gms".equals(accountName)) {
            this.accountName = "com.google.android.gms";
        } else {
            this.accountName = accountName;
        }
        // Below version 2 the account is fetched through the accessor binder, and the binder
        // itself is not kept.
        if (versionCode < 2) {
            Account resolvedAccount = null;
            if (accountAccessorBinder != null) {
                // A local implementation is used directly; otherwise calls go through a proxy over
                // the binder.
                IInterface localInterface = accountAccessorBinder
                        .queryLocalInterface("com.google.android.gms.common.internal.IAccountAccessor");
                AccountAccessor accessor;
                if (localInterface instanceof AccountAccessor) {
                    accessor = (AccountAccessor) localInterface;
                } else {
                    accessor = new AccountAccessorProxy(accountAccessorBinder);
                }
                if (accessor != null) {
                    // The remote call runs under this process's identity, and the finally block
                    // restores the caller's identity even when the call throws.
                    long identity = Binder.clearCallingIdentity();
                    try {
                        resolvedAccount = accessor.getAccount();
                    } catch (RemoteException e) {
                        // the account stays null when the remote call fails
                    } finally {
                        Binder.restoreCallingIdentity(identity);
                    }
                }
            }
            this.account = resolvedAccount;
        } else {
            this.accountAccessorBinder = accountAccessorBinder;
            this.account = account;
        }

        this.scopes = resolvedScopes;
        this.extras = resolvedBundle;
        this.requiredFeatures = resolvedRequired;
        this.optionalFeatures = resolvedOptional;
        this.forceResolve = forceResolve;
        this.sessionId = sessionId;
        this.resolveAccount = resolveAccount;
        this.callingPackage = callingPackage;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        // Serialization is delegated to the creator, so its field order must match what CREATOR
        // reads back.
        ParcelCreator.write(this, parcel, flags);
    }
}
