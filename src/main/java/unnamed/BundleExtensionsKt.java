/*
 * Static helpers that store a Size or SizeF in a Bundle under a key by direct calls to the
 * matching Bundle methods.
 */
package unnamed;

import android.os.Bundle;
import android.util.Size;
import android.util.SizeF;

public final class BundleExtensionsKt {
    public static final void putSize(Bundle bundle, String name, Size value) {
        bundle.putSize(name, value);
    }

    public static final void putSizeF(Bundle bundle, String name, SizeF value) {
        bundle.putSizeF(name, value);
    }
}
