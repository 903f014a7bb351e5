package unnamed

import android.view.View
import android.view.ViewGroup

/**
 * Converts an Android ViewGroup hierarchy into a Sequence of Views.
 * Iterates through ALL nested children recursively.
 */
val ViewGroup.descendants: Sequence<View>
    get() = sequence {
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            // Each parent is yielded before its children, and the walk only advances as the
            // sequence is consumed.
            yield(child)

            if (child is ViewGroup) {
                // Recursive call using 'yieldAll'
                yieldAll(child.descendants)
            }
        }
    }
