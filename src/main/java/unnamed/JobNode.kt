@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS", "EXPOSED_PROPERTY_TYPE")
@file:OptIn(kotlinx.coroutines.InternalCoroutinesApi::class)

package unnamed

import kotlinx.coroutines.DisposableHandle as Disposable
import kotlinx.coroutines.Incomplete as IncompleteState
import kotlinx.coroutines.JobNode as HandlerNode
import kotlinx.coroutines.NodeList as HandlerList
import kotlinx.coroutines.hexAddress
import kotlinx.coroutines.internal.LockFreeLinkedListNode as LinkedListNode

public abstract class JobNode : HandlerNode(), Disposable, IncompleteState {
    final override val isActive: Boolean get() = true
    final override val list: HandlerList? get() = null

    // job (a JobSupport) is inherited from kotlinx.coroutines.JobNode, which the job sets on install

    // Detaches this node from the job it was installed on.
    final override fun dispose() {
        // Another thread can change the job state at any moment, so each branch either finishes or
        // retries from a fresh read.
        val owner = this.job
        while (true) {
            val state = owner.state
            if (state !is JobNode) {
                // The job keeps its handlers in a list: unlink this node from it
                if (state is IncompleteState && state.list != null) {
                    while (true) {
                        val nextNode = this.next
                        if (isRemoved) return
                        // A next that is a RemovedRef or this node itself means there is nothing
                        // left to unlink.
                        if (nextNode === this) return
                        nextNode as LinkedListNode
                        var removed: Boolean? = null // kotlinx 1.11 makes and caches the wrapper itself, in remove()
                        if (removed == null) {
                            removed = remove()
                            // The wrapper is cached on nextNode so later removals can reuse it.
                            // (remove() swaps next for the wrapper and reports whether this call did it)
                        }
                        // Swapping next for the wrapper marks this node removed. If the swap
                        // fails, next has changed, so it is read again.
                        if (removed) {
                            // remove() has already run correctPrev() on nextNode
                            return
                        }
                    }
                }
                return
            }
            // The job's state points elsewhere, so this node is no longer installed.
            if (state !== this) return
            // This node is the job's only handler: reset the job to the empty active state
            owner.removeNode(this); return
        }
    }

    final override fun toString(): String =
        "${javaClass.simpleName}@${this.hexAddress}[job@${job.hexAddress}]"
}
