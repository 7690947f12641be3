/*
 * Inserts the adapter row's track into the stored queue playlist directly after the playing track,
 * as a play-next action. It then rebuilds the service playlist with the current index unchanged.
 * BindQueueItemShift forwards to it.
 */
package com.cydaria.gui.mediabrowser.tabs.queue

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import app.database.AppDatabaseAccess
import kotlinx.coroutines.withContext
import app.playback.PlayerBridge
import app.playback.RebuildPlaylistContinuation

suspend fun bindQueueItemShift(queueAdapter: CurrentQueueListFragment.QueueAdapter, position: Int) {
    val db = AppDatabaseAccess.database
    val queue = db.playlistDao().getQueuePlaylist()
    // With no playing index there is no slot to insert after, so nothing changes.
    if ((PlayerBridge.service?.currentIndex ?: -1) < 0 || queue == null)
        return
    val queueDao = db.playlistTrackDao()
    // Playing index 3 puts the track at 4. Earlier rows stay put, so the index read next still
    // names the playing track.
    queueDao.insertTrackAt((PlayerBridge.service?.currentIndex ?: -1) + 1L, queue.playlistId, queueAdapter.items[position].id)
    val currentIndex = PlayerBridge.service?.currentIndex ?: -1
    PlayerBridge.service?.let {
        withContext(it.coroutineScope) {
            RebuildPlaylistContinuation(it, currentIndex).launch()
        }
    }
}

/** Play next (bindQueueItemShift) as a coroutine body for launch, as the Java callers construct it; the completion is unused. */
class BindQueueItemShift(
    private val adapter: CurrentQueueListFragment.QueueAdapter,
    private val position: Int,
    completion: Continuation<*>? = null
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = bindQueueItemShift(adapter, position)
}
