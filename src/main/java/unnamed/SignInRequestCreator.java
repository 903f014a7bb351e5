/*
 * Rebuilds a sign-in request from a safe-parcel encoded parcel. After reading the object header,
 * it loops over tagged fields until the recorded end: field 1 is read as an int, field 2 as an
 * Account, field 3 as an int, field 4 as a GoogleSignInAccount, and any other id is skipped.
 * newArray supplies arrays of the same request type.
 */
package unnamed;

import android.accounts.Account;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.common.internal.zaw;

public final class SignInRequestCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        int i = 0;
        Account account = null;
        GoogleSignInAccount googleSignInAccount = null;
        int i2 = 0;
        while (true) {
            int i3 = parcel.dataPosition();
            if (i3 >= end) break;
            int header = parcel.readInt();

            // The char cast keeps the low 16 bits of the header, which hold the field id; the full
            // header is passed on so each reader can take the field's size from it.
            char c = (char) header;

            if (c == 1) {
                i = SafeParcelReader.readInt(parcel, header);
            } else if (c == 2) {
                account = SafeParcelReader.createParcelable(parcel, header, Account.CREATOR);
            } else if (c == 3) {
                i2 = SafeParcelReader.readInt(parcel, header);
            } else if (c != 4) {
                SafeParcelReader.skipUnknownField(parcel, header);
            } else {
                googleSignInAccount = SafeParcelReader.createParcelable(parcel, header, GoogleSignInAccount.CREATOR);
            }
        }
        // Checks that reading stopped exactly at the end position taken from the object header.
        SafeParcelReader.ensureAtEnd(parcel, end);
        // The public constructor of the real request fixes the version code (field 1) at 2, the
        // only version written; the version-taking constructor is package-private.
        return new zaw(account, i2, googleSignInAccount);
    }

    @Override
    public final Object[] newArray(int i) {
        return new zaw[i];
    }
}
