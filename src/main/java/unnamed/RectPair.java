/*
 * Pairs two values under the generic types F and S, although the only constructor takes two Rects
 * and casts them without a check. equals compares each side with a null-safe check. hashCode xors
 * the two hashes, so swapping first and second keeps the hash but breaks equality.
 */
package unnamed;

import androidx.core.util.ObjectsCompat;

import android.graphics.Rect;

public final class RectPair<F, S> {
    public final F first;
    public final S second;

    public RectPair(Rect first, Rect second) {
        this.first = (F) first;
        this.second = (S) second;
    }

    @Override
    public final boolean equals(Object o) {
        if (!(o instanceof RectPair)) {
            return false;
        }

        RectPair<?, ?> p = (RectPair<?, ?>) o;
        return ObjectsCompat.equals(p.first, first) && ObjectsCompat.equals(p.second, second);
    }

    @Override
    public final int hashCode() {
        return (first == null ? 0 : first.hashCode()) ^ (second == null ? 0 : second.hashCode());
    }

    @Override
    public final String toString() {
        return "Pair{" + String.valueOf(first) + " " + String.valueOf(second) + "}";
    }
}
