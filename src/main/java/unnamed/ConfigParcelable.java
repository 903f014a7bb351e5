package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class ConfigParcelable extends SafeParcelBase {
    public static final Parcelable.Creator<ConfigParcelable> CREATOR = new ConfigParcelableCreator();
    public final int limit;
    public final int mode;
    public final int offset;
    public final boolean enabled;
    public final boolean visible;

    public ConfigParcelable(int mode, boolean enabled, boolean visible, int limit, int offset) {
        this.mode = mode;
        this.enabled = enabled;
        this.visible = visible;
        this.limit = limit;
        this.offset = offset;
    }

    @Override
    public final void writeToParcel(Parcel out, int flags) {
        // Field numbers 1 to 5 identify values in the parcel and must stay stable. start must be
        // passed to finishObjectHeader after the last field.
        int start = CoroutineUtils.beginObjectHeader(out, 20293);
        CoroutineUtils.writeInt(out, 1, this.mode);
        CoroutineUtils.writeBoolean(out, 2, this.enabled);
        CoroutineUtils.writeBoolean(out, 3, this.visible);
        CoroutineUtils.writeInt(out, 4, this.limit);
        CoroutineUtils.writeInt(out, 5, this.offset);
        CoroutineUtils.finishObjectHeader(out, start);
    }
}
