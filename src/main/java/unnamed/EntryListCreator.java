/*
 * Rebuilds a TelemetryData from a safe-parcel stream. It reads the object header to find where the
 * object ends, then loops over field headers, taking field 1 as the int version and field 2 as a
 * typed list of MethodInvocation, and skips any other field. Fields that never appear keep the
 * defaults 0 and null.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.MethodInvocation;
import com.google.android.gms.common.internal.TelemetryData;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

import java.util.ArrayList;

public final class EntryListCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        int version = 0;
        ArrayList list = null;
        while (parcel.dataPosition() < end) {
            int header = parcel.readInt();
            // The cast keeps only the low 16 bits of the header, which carry the field id.
            char fieldId = (char) header;
            if (fieldId == 1) {
                version = SafeParcelReader.readInt(parcel, header);
            } else if (fieldId == 2) {
                Parcelable.Creator<MethodInvocation> creator = MethodInvocation.CREATOR;
                int size = SafeParcelReader.readSize(parcel, header);
                int dataPosition = parcel.dataPosition();
                // A zero-length field stands for a null list.
                if (size == 0) {
                    list = null;
                } else {
                    list = parcel.createTypedArrayList(creator);
                    // Jumps to the recorded field end so the loop resumes at the next header,
                    // whatever the list read consumed.
                    parcel.setDataPosition(dataPosition + size);
                }
            } else {
                SafeParcelReader.skipUnknownField(parcel, header);
            }
        }
        // Fails if the position is not exactly at the object end, for example after a field ran
        // past it.
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new TelemetryData(version, list);
    }

    @Override
    public final Object[] newArray(int i) {
        return new TelemetryData[i];
    }
}
