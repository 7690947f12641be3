package coroutines

import kotlinx.coroutines.internal.ArrayQueue

abstract class RadioPlayerState: AdAdapter() {

    companion object {
        const val DEFAULT_FLAG = 0
    }

    var useCount = 0L
    var shutdownRequested = false

    var queue: ArrayQueue<DelayedTask<*>>? = null

    /**
     * Dequeues the next task, if any, and runs it.
     * Returns `true` if a task was run or `false` if the queue is empty.
     */
    fun processNextEvent(): Boolean {
        // If no queue has been created yet, it is treated as empty.
        val queue = queue ?: return false
        val task = queue.removeFirstOrNull() ?: return false
        task.run()
        return true
    }

    /**
     * A result of 0 means a task just ran, so ask again at once. Long.MAX_VALUE means nothing is
     * queued.
     */
    open fun nextTime(): Long =
        if (processNextEvent())
            0L
        else
            Long.MAX_VALUE

    fun enqueue(task: DelayedTask<*>) {
        (queue ?: ArrayQueue<DelayedTask<*>>().also { queue = it })
            .addLast(task)
    }

    /**
     * Increments the use count. If [unconfined] is `true`, then use is counted separately (in the upper bits);
     * any other use marks the loop so that [shutdown] is called once the count drops back to zero.
     */
    fun incrementUseCount(unconfined: Boolean = false) {
        // Example: two normal uses and one unconfined use give 2 + 2^32.
        useCount += delta(unconfined)
        if (!unconfined) shutdownRequested = true
    }

    /**
     * Decrements the use count.
     *
     * @param unconfined must be the same as used in [incrementUseCount]
     */
    fun decrementUseCount(unconfined: Boolean = false) {
        useCount -= delta(unconfined)
        // Shutdown is considered only once every normal and unconfined use has been released.
        if (useCount > 0) return
        // Shutdown Logic
        if (shutdownRequested) {
            shutdown()
        }
    }

    /**
     * Called when the use count drops to zero after a use that was not unconfined.
     */
    open fun shutdown() { }

    val isUnconfinedLoopActive: Boolean
        get() = useCount >= delta(unconfined = true)

    fun delta(unconfined: Boolean) = if (unconfined) 1L shl 32 else 1L

}
