/*
 * A slot array that grows on demand and is read without locking. get returns null for any index
 * past the end. set copies the old entries into a larger replacement array when it writes past the
 * end.
 */
package unnamed;

import kotlinx.coroutines.scheduling.CoroutineScheduler;

import java.util.concurrent.atomic.AtomicReferenceArray;

public final class SlotArray<T> {

    private volatile AtomicReferenceArray<T> array;

    public SlotArray(int size) {
        this.array = new AtomicReferenceArray<>(size);
    }

    public final int size() {
        return array.length();
    }

    public final T get(int index) {
        // Reads the volatile reference once, so the bounds check and the element read use the same
        // array.
        AtomicReferenceArray<T> a = array;
        if (index < a.length()) {
            return a.get(index);
        }
        return null;
    }

    public final void set(int index, CoroutineScheduler.Worker element) {
        AtomicReferenceArray<T> a = array;
        int oldSize = a.length();

        // no resize - case
        if (index < oldSize) {
            a.set(index, (T) element);

            return;
        }

        // extend the array - case

        int newSize = index + 1;
        // The new length is the larger of double the old length and index+1: an old length of 4
        // with index 5 gives 8, and with index 10 gives 11.
        AtomicReferenceArray<T> newArray = new AtomicReferenceArray<>(newSize < 2 * oldSize ? 2 * oldSize : newSize);
        for (int i = 0; i < oldSize; i++) {
            newArray.set(i, a.get(i));
        }
        newArray.set(index, (T) element);

        // The volatile write publishes the new array only after the copy and the new element are
        // in place.
        array = newArray;
    }
}
