/*
 * Parcelable request holding caller identity, account, scopes, features and extras, written with
 * SafeParcelWriter and read back by its CREATOR. The constructor replaces null arrays and a null
 * bundle with empty defaults. For version codes below 2 it resolves the account by calling the
 * account accessor binder instead of taking the account argument. writeToParcel then emits each
 * field under a fixed numeric id, so those ids and types must stay aligned with the creator.
 */
package unnamed;

import android.accounts.Account;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import com.google.android.gms.common.Feature;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.internal.IAccountAccessor;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import com.google.android.gms.common.internal.zzm;

public final class ParcelableAccountInfo extends AbstractSafeParcelable {
    public static final Parcelable.Creator<ParcelableAccountInfo> CREATOR = new zzm();
    /**
     * Shared empty arrays used as defaults, so the scope and feature fields are never null after
     * construction; every instance given null points at these same arrays.
     */
    public static final Scope[] EMPTY_SCOPES = new Scope[0];
    public static final Feature[] EMPTY_FEATURES = new Feature[0];
    public final int versionCode;
    public final int uid;
    public final int flags;
    public String accountName;
    public Account account;
    public IBinder accountAccessorBinder;
    public Scope[] scopes;
    public Bundle extras;
    public Feature[] requiredFeatures;
    public Feature[] optionalFeatures;
    public final boolean forceResolve;
    public final int sessionId;
    public boolean resolveAccount;
    public final String callingPackage;

    public ParcelableAccountInfo(int versionCode, int uid, int flags, String accountName,
            IBinder accountAccessorBinder, Scope[] scopes, Bundle extras, Account account,
            Feature[] requiredFeatures, Feature[] optionalFeatures,
            boolean forceResolve, int sessionId, boolean resolveAccount, String callingPackage) {
        Scope[] resolvedScopes = scopes == null ? EMPTY_SCOPES : scopes;
        // A null extras bundle gets a fresh Bundle for each instance rather than a shared one,
        // since bundles are mutable.
        Bundle resolvedBundle = extras == null ? new Bundle() : extras;
        Feature[] resolvedRequired = requiredFeatures == null ? EMPTY_FEATURES : requiredFeatures;
        Feature[] resolvedOptional = optionalFeatures == null ? EMPTY_FEATURES : optionalFeatures;

        this.versionCode = versionCode;
        this.uid = uid;
        this.flags = flags;
        if ("com.google.android.gms".equals(accountName)) {
            this.accountName = "com.google.android.gms";
        } else {
            this.accountName = accountName;
        }
        // Below version 2, the accessor binder is only used to look up the account and is not
        // kept, so accountAccessorBinder stays null and the account argument is ignored. From
        // version 2, both are stored as given.
        if (versionCode < 2) {
            Account resolvedAccount = null;
            if (accountAccessorBinder != null) {
                IInterface localInterface = accountAccessorBinder
                        .queryLocalInterface("com.google.android.gms.common.internal.IAccountAccessor");
                IAccountAccessor accessor;
                // A binder in the same process returns its local IAccountAccessor; a remote binder
                // is wrapped in AccountServiceProxy so the call goes over IPC.
                if (localInterface instanceof IAccountAccessor) {
                    accessor = (IAccountAccessor) localInterface;
                } else {
                    accessor = new AccountServiceProxy(accountAccessorBinder);
                }
                if (accessor != null) {
                    // Clearing the calling identity makes the accessor call run under this
                    // process's identity instead of the incoming caller's; the finally block
                    // restores it even when the call throws.
                    long identity = Binder.clearCallingIdentity();
                    try {
                        resolvedAccount = accessor.zzb();
                    } catch (RemoteException e) {
                        // the account stays null when the remote call fails
                    } finally {
                        Binder.restoreCallingIdentity(identity);
                    }
                }
            }
            // Also null here when no binder was supplied.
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
        // The layout is the one GetServiceRequest's creator (zzm, used as CREATOR above) reads:
        // field ids 1 to 8 and 10 to 15, with 9 unused.
        int start = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeInt(parcel, 1, versionCode);
        SafeParcelWriter.writeInt(parcel, 2, uid);
        // this.flags is needed because the parameter named flags shadows the field; the parameter
        // is passed only to the typed-array and parcelable writes.
        SafeParcelWriter.writeInt(parcel, 3, this.flags);
        SafeParcelWriter.writeString(parcel, 4, accountName, false);
        SafeParcelWriter.writeIBinder(parcel, 5, accountAccessorBinder, false);
        SafeParcelWriter.writeTypedArray(parcel, 6, scopes, flags, false);
        SafeParcelWriter.writeBundle(parcel, 7, extras, false);
        // account may be null, and with the false argument a null value is skipped rather than
        // written as an empty entry.
        SafeParcelWriter.writeParcelable(parcel, 8, account, flags, false);
        SafeParcelWriter.writeTypedArray(parcel, 10, requiredFeatures, flags, false);
        SafeParcelWriter.writeTypedArray(parcel, 11, optionalFeatures, flags, false);
        SafeParcelWriter.writeBoolean(parcel, 12, forceResolve);
        SafeParcelWriter.writeInt(parcel, 13, sessionId);
        SafeParcelWriter.writeBoolean(parcel, 14, resolveAccount);
        SafeParcelWriter.writeString(parcel, 15, callingPackage, false);
        SafeParcelWriter.finishObjectHeader(parcel, start);
    }
}
