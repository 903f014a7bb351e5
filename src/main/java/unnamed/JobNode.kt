package unnamed

public abstract class JobNode : HandlerNode(), Disposable, IncompleteState {
    final override val isActive: Boolean get() = true
    final override val list: HandlerList? get() = null

    public lateinit var job: JobCore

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
                        if (nextNode is RemovedRef) return
                        // A next that is a RemovedRef or this node itself means there is nothing
                        // left to unlink.
                        if (nextNode === this) return
                        nextNode as LinkedListNode
                        var removed = LinkedListNode.REMOVED_REF.get(nextNode) as RemovedRef?
                        if (removed == null) {
                            removed = RemovedRef(nextNode)
                            // The wrapper is cached on nextNode so later removals can reuse it.
                            LinkedListNode.REMOVED_REF.lazySet(nextNode, removed)
                        }
                        // Swapping next for the wrapper marks this node removed. If the swap
                        // fails, next has changed, so it is read again.
                        if (LinkedListNode.NEXT.compareAndSet(this, nextNode, removed)) {
                            nextNode.correctPrev()
                            return
                        }
                    }
                }
                return
            }
            // The job's state points elsewhere, so this node is no longer installed.
            if (state !== this) return
            // This node is the job's only handler: reset the job to the empty active state
            if (JobCore.STATE.compareAndSet(owner, state, CoroutineInternals.EMPTY_ACTIVE)) return
        }
    }

    final override fun toString(): String =
        "${javaClass.simpleName}@${CoroutineInternals.hexAddress(this)}[job@${CoroutineInternals.hexAddress(job)}]"
}
