/*
 * Maps datatransport Priority values to integer codes and back: DEFAULT is 0, VERY_LOW is 1 and
 * HIGHEST is 2. The static block fills the HashMap first and then copies each pair into the
 * SparseArray, so both directions hold the same three entries. b decodes an int, and a encodes a
 * Priority.
 */
package unnamed;

import com.google.android.datatransport.Priority;

import android.util.SparseArray;

import java.util.HashMap;

public final class PriorityMapping {
    public static final SparseArray<Priority> a;
    public static final HashMap<Priority, Integer> a_4;

    static {
        SparseArray<Priority> sparseArray = new SparseArray<>();
        a = sparseArray;
        HashMap<Priority, Integer> hashMap = new HashMap<>();
        a_4 = hashMap;
        hashMap.put(Priority.DEFAULT, 0);
        a_4.put(Priority.VERY_LOW, 1);
        a_4.put(Priority.HIGHEST, 2);
        for (Priority type : PriorityMapping.a_4.keySet()) {
            a.append(PriorityMapping.a_4.get(type).intValue(), type);
        }
    }

    public static Priority b(int i) {
        Priority result = a.get(i);
        if (result != null) {
            return result;
        }
        // Any code outside 0 to 2, for example b(5), throws IllegalArgumentException.
        throw new IllegalArgumentException("Unknown Priority for value " + i);
    }

    public static int a(Priority priority) {
        Integer result = a_4.get(priority);
        if (result != null) {
            return result.intValue();
        }
        // This is reached only for a Priority that was not put in the map.
        throw new IllegalStateException("PriorityMapping is missing known Priority value " + priority);
    }
}
