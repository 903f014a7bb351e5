/*
 * Rebuilds an Envelope from a parcel through ParcelReader: field 1 is read as the int version,
 * field 2 as a Details through its CREATOR, and any other field is skipped, with 0 and null kept
 * for fields that never appear.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class EnvelopeCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = ParcelReader.readObjectHeader(parcel);
        int version = 0;
        Details details = null;
        while (parcel.dataPosition() < end) {
            int header = parcel.readInt();
            // Only the low 16 bits of the header form the field id.
            char fieldId = (char) header;
            if (fieldId == 1) {
                version = ParcelReader.readInt(parcel, header);
            } else if (fieldId == 2) {
                details = ParcelReader.readParcelable(parcel, header, Details.CREATOR);
            } else {
                ParcelReader.skipField(parcel, header);
            }
        }
        ParcelReader.checkEnd(parcel, end);
        return new Envelope(version, details);
    }

    @Override
    public final Object[] newArray(int i) {
        return new Envelope[i];
    }
}
