package com.cydaria.gui.mediabrowser.tabs.queue

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import com.cydaria.gui.mediabrowser.tabs.queue.CurrentQueueListFragment.QueueAdapter
import app.playback.PlayerBridge

suspend fun QueueAdapter.playQueueItem(position: Int) {
    val item = items[position]
    // Plays by queue index. The second argument is true when playback is currently stopped.
    PlayerBridge.playFromIndex(item.position, !PlayerBridge.isPlaying())
}

/** The row tap (playQueueItem) as a coroutine body for launch, as the Java callers construct it; the completion is unused. */
class QueueItemCoroutine(
    private val adapter: QueueAdapter,
    private val position: Int,
    completion: Continuation<*>? = null
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = adapter.playQueueItem(position)
}
