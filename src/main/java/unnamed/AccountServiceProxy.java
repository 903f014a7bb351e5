/*
 * Binder client proxy that fetches an Account from a remote accessor. zzb simply delegates to
 * getAccount. getAccount writes the descriptor as the interface token, runs transaction 2 on the
 * wrapped IBinder and unparcels the reply.
 */
package unnamed;

import android.accounts.Account;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.common.internal.IAccountAccessor;
import com.google.android.gms.internal.common.zzc;

public final class AccountServiceProxy implements IAccountAccessor {

    public final IBinder remote;
    public final String descriptor = "com.google.android.gms.common.internal.IAccountAccessor";

    @Override
    public final IBinder asBinder() {
        return remote;
    }

    @Override
    public final Account zzb() throws RemoteException {
        return getAccount();
    }

    public final Account getAccount() throws RemoteException {
        Parcel parcel = android.os.Parcel.obtain();

        parcel.writeInterfaceToken(AccountServiceProxy.this.descriptor);

        Parcel reply = android.os.Parcel.obtain();

        try {

            // Flags 0 make this a blocking two-way call, and readException rethrows any exception
            // the remote side recorded in the reply.
            AccountServiceProxy.this.remote.transact(2, parcel, reply, 0);

            reply.readException();

        } catch (java.lang.RuntimeException e) {
            // On success the reply is still read below, so it is recycled here only on a runtime
            // failure; the request parcel is recycled in finally on every path.
            reply.recycle();

            throw e;
        } finally {
            parcel.recycle();
        }

        Account account = (Account) zzc.zzb(reply, Account.CREATOR);

        reply.recycle();
        return account;
    }

    public AccountServiceProxy(IBinder iBinder) {
        this.remote = iBinder;
    }
}
