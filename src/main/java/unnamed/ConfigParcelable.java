/*
 * Immutable five-field configuration value sent through a Parcel in the Play services
 * SafeParcelable format. Each field is written with its own numeric id inside one object header,
 * and reading back goes through CREATOR.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import com.google.android.gms.common.internal.zzag;

public final class ConfigParcelable extends AbstractSafeParcelable {
    // zzag is play-services-basement's creator of RootTelemetryConfiguration (the class this copy
    // mirrors); it reads the same five fields but returns the real class.
    public static final Parcelable.Creator<ConfigParcelable> CREATOR = new zzag();
    public final int limit;
    public final int mode;
    public final int offset;
    public final boolean enabled;
    public final boolean visible;

    /**
     * Parameters follow the id order used when writing, mode as id 1 through offset as id 5, not
     * the order the fields are declared in.
     */
    public ConfigParcelable(int mode, boolean enabled, boolean visible, int limit, int offset) {
        this.mode = mode;
        this.enabled = enabled;
        this.visible = visible;
        this.limit = limit;
        this.offset = offset;
    }

    @Override
    public final void writeToParcel(Parcel out, int flags) {
        // beginObjectHeader returns the header position; finishObjectHeader then records the total
        // length there, which lets a reader skip ids it does not know.
        int start = SafeParcelWriter.beginObjectHeader(out);
        // Each id must match what the reading side expects for that field; swapping two ids would
        // swap the values read back.
        SafeParcelWriter.writeInt(out, 1, this.mode);
        SafeParcelWriter.writeBoolean(out, 2, this.enabled);
        SafeParcelWriter.writeBoolean(out, 3, this.visible);
        SafeParcelWriter.writeInt(out, 4, this.limit);
        SafeParcelWriter.writeInt(out, 5, this.offset);
        SafeParcelWriter.finishObjectHeader(out, start);
    }
}
