/*
 * Rebuilds a `ConnectionResult` from a SafeParcel-encoded parcel. It reads the object header to
 * find where the object ends, then reads field headers until that point, storing the known fields
 * and skipping the rest. A field that is absent stays at its default of 0 or null.
 */
package unnamed;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

import android.app.PendingIntent;
import android.os.Parcel;
import android.os.Parcelable;

public final class ResultCreator implements Parcelable.Creator {
  @Override
  public final Object createFromParcel(Parcel source) {
    // The returned value is the parcel position where this object ends, and it bounds the loop.
    int id = SafeParcelReader.validateObjectHeader(source);
    int versionCode = 0;
    PendingIntent pendingIntent = null;
    String statusMessage = null;
    int statusCode = 0;

    while (source.dataPosition() < id) {
      int field = source.readInt();
      // the field id is the low 16 bits of the header
      switch ((char) field) {
        case 1:
          versionCode = SafeParcelReader.readInt(source, field);
          break;
        case 2:
          statusCode = SafeParcelReader.readInt(source, field);
          break;
        case 3:
          pendingIntent = SafeParcelReader.createParcelable(source, field, PendingIntent.CREATOR);
          break;
        case 4:
          statusMessage = SafeParcelReader.createString(source, field);
          break;
        default:
          // Unknown field IDs are skipped by size, so a parcel that carries extra fields still
          // parses.
          SafeParcelReader.skipUnknownField(source, field);
      }
    }
    // Throws if reading did not stop exactly at the object's end.
    SafeParcelReader.ensureAtEnd(source, id);
    return new ConnectionResult(statusCode, pendingIntent, statusMessage);
  }

  @Override
  public final Object[] newArray(int size) {
    // Lets the framework build typed arrays of `ConnectionResult`.
    return new ConnectionResult[size];
  }
}
