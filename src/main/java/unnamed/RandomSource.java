/*
 * Adapts a java.util.Random supplied by subclasses to the Kotlin Random API by forwarding each
 * draw to it.
 */
package unnamed;

import java.util.Random;

public abstract class RandomSource extends kotlin.random.Random {
    public abstract Random getRandom();

    @Override
    public int nextBits(int bitCount) {
        // Takes the top bitCount bits of a 32-bit draw; the mask -bitCount >> 31 is all ones for a
        // positive bitCount and zero when it is 0, so nextBits(0) returns 0.
        return (getRandom().nextInt() >>> (32 - bitCount)) & (-bitCount >> 31);
    }

    @Override
    public final int nextInt() {
        return getRandom().nextInt();
    }

    public final int nextBoundedInt() {
        return getRandom().nextInt(2147418112);
    }

    @Override
    public final long nextLong() {
        return getRandom().nextLong();
    }
}
