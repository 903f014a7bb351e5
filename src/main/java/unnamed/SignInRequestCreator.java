package unnamed;

import android.accounts.Account;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

public final class SignInRequestCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.readHeader(parcel);
        int i = 0;
        Account account = null;
        GoogleSignInAccount googleSignInAccount = null;
        int i2 = 0;
        while (true) {
            int i3 = parcel.dataPosition();
            if (i3 >= end) break;
            int header = parcel.readInt();

            // The low 16 bits of the header hold the field id.
            char c = (char) header;

            // Fields 1 and 3 are ints, 2 is an Account, 4 is a GoogleSignInAccount; unknown ids
            // are skipped.
            if (c == 1) {
                i = SafeParcelReader.readIntField(parcel, header);
            } else if (c == 2) {
                account = SafeParcelReader.readParcelable(parcel, header, Account.CREATOR);
            } else if (c == 3) {
                i2 = SafeParcelReader.readIntField(parcel, header);
            } else if (c != 4) {
                SafeParcelReader.skipUnknownField(parcel, header);
            } else {
                googleSignInAccount = SafeParcelReader.readParcelable(parcel, header, GoogleSignInAccount.CREATOR);
            }
        }
        // Checks that reading stopped exactly at the declared end.
        SafeParcelReader.validateEnd(parcel, end);
        return new SignInRequest(i, account, i2, googleSignInAccount);
    }

    @Override
    public final Object[] newArray(int i) {
        return new SignInRequest[i];
    }
}
