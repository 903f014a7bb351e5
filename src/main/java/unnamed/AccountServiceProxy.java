package unnamed;

import android.accounts.Account;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class AccountServiceProxy extends ProxyBase implements AccountAccessor {

    @Override
    public final Account getAccount() throws RemoteException {
        Parcel parcel = android.os.Parcel.obtain();

        parcel.writeInterfaceToken(AccountServiceProxy.this.descriptor);

        Parcel reply = android.os.Parcel.obtain();

        try {

            // Transaction code 2 fetches the account.
            AccountServiceProxy.this.remote.transact(2, parcel, reply, 0);

            reply.readException();

        } catch (java.lang.RuntimeException e) {
            // The reply is recycled here only on a runtime failure; on success it is recycled
            // after reading.
            reply.recycle();

            throw e;
        } finally {
            // The request parcel is recycled on every path.
            parcel.recycle();
        }

        Account account = (Account) ParcelHelper.readParcelable(reply, Account.CREATOR);

        reply.recycle();
        return account;
    }

    public AccountServiceProxy(IBinder iBinder) {
        super(iBinder);
    }
}
