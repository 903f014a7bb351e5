/*
 * Yields the view itself and then, for a ViewGroup, all of its descendants, so the tree is walked
 * starting from the root.
 */
package unnamed

import android.view.View
import android.view.ViewGroup
import kotlin.sequences.SequenceScope

class ViewSequenceCoroutine(
    public val view: View
) {
    public suspend fun SequenceScope<View>.invokeSuspend() {
        yield(view)
        if (view is ViewGroup) {
            // Continue with the group's descendants
            yieldAll(iterator {
                yieldAll(view.descendants)
            })
        }
    }
}
