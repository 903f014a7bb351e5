/*
 * Keeps a free list of ld0 segments, split into shards by thread, so callers can reuse segments
 * instead of allocating new ones. recycle pushes a detached segment onto the head of the calling
 * thread's shard with a compare-and-set. obtain takes the head by swapping in EMPTY as a busy
 * marker and then writing back the next link. While a shard holds EMPTY, recycle drops the segment
 * and obtain allocates a fresh one, so neither waits. The head's b_5 carries the shard's running
 * total, which caps each shard.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReference;

public final class BufferPool {
    public static final ld0 EMPTY;
    public static final AtomicReference<ld0>[] shards;
    public static final int shardCount;

    static {
        ld0 empty = new ld0(new byte[0], 0, 0, false);
        EMPTY = empty;
        // Rounds 2*cores-1 down to a power of two, so a thread id masked with shardCount-1 always
        // falls inside the array; 4 cores give 7, then 4, while 6 cores give 11, then 8, and 1
        // core gives 1.
        int highestOneBit = Integer.highestOneBit(Runtime.getRuntime().availableProcessors() * 2 - 1);
        shardCount = highestOneBit;
        AtomicReference<ld0>[] references = new AtomicReference[highestOneBit];
        for (int i = 0; i < highestOneBit; i++) {
            references[i] = new AtomicReference<>();
        }
        shards = references;
    }

    public static final void recycle(ld0 segment) {
        boolean isDetached;
        // Only a segment whose links a and b are both null may be pooled; a linked one ends in the
        // IllegalArgumentException at the bottom.
        if (segment.a == null && segment.b == null) {
            isDetached = true;
        } else {
            isDetached = false;
        }
        if (isDetached) {
            if (!segment.a_5) {
                AtomicReference<ld0>[] pool = shards;
                // Each thread uses the shard picked by its id
                int id = (int) (Thread.currentThread().getId() & (shardCount - 1));
                AtomicReference<ld0> atomicReference = pool[id];
                ld0 first = atomicReference.get();
                ld0 empty = EMPTY;
                if (first == empty) {
                    return;
                }
                int added = 1;
                int firstLimit = first != null ? first.b_5 : 0;
                // Each push stores the previous head's total plus 8192, so heads carry 8192, 16384
                // and so on up to 65536, and the shard then refuses further segments, 8 at most.
                if (firstLimit >= 65536) {
                    return;
                }
                segment.a = first;
                segment.a_6 = 0;
                segment.b_5 = firstLimit + 8192;
                // The loop retries only while the head still equals first; once another thread has
                // changed it, the push is abandoned and the link set above is cleared.
                while (true) {
                    if (atomicReference.compareAndSet(first, segment)) {
                        break;
                    } else if (atomicReference.get() != first) {
                        added = 0;
                        break;
                    }
                }
                if (added == 0) {
                    segment.a = null;
                    return;
                }
                return;
            }
            return;
        }
        throw new IllegalArgumentException("Failed requirement.".toString());
    }

    public static final ld0 obtain() {
        AtomicReference<ld0>[] pool = shards;
        int id = (int) (Thread.currentThread().getId() & (shardCount - 1));
        AtomicReference<ld0> atomicReference = pool[id];
        ld0 empty = EMPTY;
        // Swapping in EMPTY claims the shard, so concurrent pops and pushes back off until the
        // next link is written back.
        ld0 andSet = atomicReference.getAndSet(empty);
        if (andSet == empty) {
            return new ld0();
        }
        if (andSet == null) {
            // The shard was empty, so null must replace EMPTY again or the shard would stay marked
            // busy for good.
            atomicReference.set(null);
            return new ld0();
        }
        atomicReference.set(andSet.a);
        andSet.a = null;
        andSet.b_5 = 0;
        return andSet;
    }
}
