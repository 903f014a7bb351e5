/*
 * Bundles five event store limits into an immutable value object whose fields are set once in the
 * constructor and can be read directly or through getters. Nothing here checks ranges, so zero or
 * negative values pass through unchanged. The text form labels the object EventStoreConfig and
 * lists the values in declaration order.
 */
package unnamed;

/**
 * Immutable set of event store limits; equality and hashing use exactly these five values.
 */
// Mirrors datatransport's AutoValue_EventStoreConfig; the real EventStoreConfig and its getters are
// package-private, so this copy cannot extend it and stands alone (equals compares copies only).
public final class DefaultEventStoreConfig {
    public final long maxStorageSizeInBytes;
    public final int loadBatchSize;
    public final int criticalSectionEnterTimeoutMs;
    /**
     * Unlike the byte and millisecond fields, the name of this field carries no unit.
     */
    public final long eventCleanUpAge;
    public final int maxBlobByteSizePerRow;

    public DefaultEventStoreConfig(
            long maxStorageSizeInBytes,
            int loadBatchSize,
            int criticalSectionEnterTimeoutMs,
            long eventCleanUpAge,
            int maxBlobByteSizePerRow) {
        this.maxStorageSizeInBytes = maxStorageSizeInBytes;
        this.loadBatchSize = loadBatchSize;
        this.criticalSectionEnterTimeoutMs = criticalSectionEnterTimeoutMs;
        this.eventCleanUpAge = eventCleanUpAge;
        this.maxBlobByteSizePerRow = maxBlobByteSizePerRow;
    }

    public final long getMaxStorageSizeInBytes() {
        return maxStorageSizeInBytes;
    }

    public final int getLoadBatchSize() {
        return loadBatchSize;
    }

    public final int getCriticalSectionEnterTimeoutMs() {
        return criticalSectionEnterTimeoutMs;
    }

    public final long getEventCleanUpAge() {
        return eventCleanUpAge;
    }

    public final int getMaxBlobByteSizePerRow() {
        return maxBlobByteSizePerRow;
    }

    @Override
    public final boolean equals(Object o) {
        if (o == this) {
            return true;
        } else if (o instanceof DefaultEventStoreConfig) {
            DefaultEventStoreConfig eventStoreConfig = (DefaultEventStoreConfig) o;
            // Reads the other object through its getters; because the class is final, those
            // getters return its fields directly.
            return maxStorageSizeInBytes == eventStoreConfig.getMaxStorageSizeInBytes()
                    && loadBatchSize == eventStoreConfig.getLoadBatchSize()
                    && criticalSectionEnterTimeoutMs
                            == eventStoreConfig.getCriticalSectionEnterTimeoutMs()
                    && eventCleanUpAge == eventStoreConfig.getEventCleanUpAge()
                    && maxBlobByteSizePerRow == eventStoreConfig.getMaxBlobByteSizePerRow();
        } else {
            return false;
        }
    }

    @Override
    public final int hashCode() {
        // Starting from 1, each field multiplies by the prime 1000003 and then xors in that
        // field's value. Each long is folded to an int by xoring its high and low 32 bits, so
        // 0x1_00000002L contributes 1 ^ 2 = 3.
        int h$ = 1;
        h$ *= 1000003;
        h$ ^= ((int) ((maxStorageSizeInBytes >>> 32) ^ maxStorageSizeInBytes));
        h$ *= 1000003;
        h$ ^= loadBatchSize;
        h$ *= 1000003;
        h$ ^= criticalSectionEnterTimeoutMs;
        h$ *= 1000003;
        h$ ^= ((int) ((eventCleanUpAge >>> 32) ^ eventCleanUpAge));
        h$ *= 1000003;
        h$ ^= maxBlobByteSizePerRow;
        return h$;
    }

    @Override
    public final String toString() {
        return "EventStoreConfig{"
                + "maxStorageSizeInBytes="
                + maxStorageSizeInBytes
                + ", loadBatchSize="
                + loadBatchSize
                + ", criticalSectionEnterTimeoutMs="
                + criticalSectionEnterTimeoutMs
                + ", eventCleanUpAge="
                + eventCleanUpAge
                + ", maxBlobByteSizePerRow="
                + maxBlobByteSizePerRow
                + "}";
    }
}
