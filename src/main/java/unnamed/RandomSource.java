package unnamed;

import java.util.Random;

public abstract class RandomSource extends unnamed.AbstractRandomGenerator {
    public abstract Random getRandom();

    @Override
    public final int nextRandomInt() {
        return getRandom().nextInt();
    }

    @Override
    public final int nextBoundedInt() {
        // Bounded draws fall in the range from 0 up to 2147418111.
        return getRandom().nextInt(2147418112);
    }

    @Override
    public final long nextRandomLong() {
        return getRandom().nextLong();
    }
}
