package unnamed;

public final class WallClock implements Scheduler {
    @Override
    public final long now() {
        // Wall-clock time, which can jump when the system clock is changed.
        return System.currentTimeMillis();
    }
}
