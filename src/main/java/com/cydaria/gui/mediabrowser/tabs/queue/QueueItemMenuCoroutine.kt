package com.cydaria.gui.mediabrowser.tabs.queue

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import com.cydaria.gui.mediabrowser.tabs.queue.CurrentQueueListFragment.QueueAdapter
import app.playback.PlayerBridge

suspend fun QueueAdapter.playQueueItemFromMenu(position: Int) {
    val tmp = items[position]
    // Same call as the row tap: the queue index, plus whether playback is stopped.
    PlayerBridge.playFromIndex(tmp.position, !PlayerBridge.isPlaying())
}

/** Play from the split-screen question (playQueueItemFromMenu) as a coroutine body for launch, as the Java callers construct it; the completion is unused. */
class RefreshQueue(
    private val adapter: QueueAdapter,
    private val position: Int,
    completion: Continuation<*>? = null
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = adapter.playQueueItemFromMenu(position)
}
