/*
 * Appends the adapter row's track to the end of the stored queue playlist. It then rebuilds the
 * service playlist from the current index, which adding at the end leaves in place.
 * BindQueueItemSync forwards to it.
 */
package com.cydaria.gui.mediabrowser.tabs.queue

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import app.database.AppDatabaseAccess
import kotlinx.coroutines.withContext
import app.playback.PlayerBridge
import app.playback.RebuildPlaylistContinuation

suspend fun bindQueueItemSync(queueAdapter: CurrentQueueListFragment.QueueAdapter, position: Int) {
    val db = AppDatabaseAccess.database
    // If there is no queue playlist, nothing is appended or rebuilt.
    val queue = db.playlistDao().getQueuePlaylist() ?: return
    val queueDao = db.playlistTrackDao()
    queueDao.appendTrack(queue.playlistId, queueAdapter.items[position].id)
    val currentIndex = PlayerBridge.service?.currentIndex ?: -1
    // With no service bound, the database still changes but no rebuild is launched.
    PlayerBridge.service?.let {
        withContext(it.coroutineScope) {
            RebuildPlaylistContinuation(it, currentIndex).launch()
        }
    }
}

/** Add to the queue end (bindQueueItemSync) as a coroutine body for launch, as the Java callers construct it; the completion is unused. */
class BindQueueItemSync(
    private val adapter: CurrentQueueListFragment.QueueAdapter,
    private val position: Int,
    completion: Continuation<*>? = null
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = bindQueueItemSync(adapter, position)
}
