/*
 * Deletes one row from the stored queue playlist and keeps playback in step with it. It works out
 * the playing index that will hold after the removal, advances or stops playback if the playing
 * row is the one going, deletes the row, and then rebuilds the service playlist.
 * BindQueueItemReorder only forwards to it.
 */
package com.cydaria.gui.mediabrowser.tabs.queue

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import app.database.AppDatabaseAccess
import kotlinx.coroutines.withContext
import app.playback.PlayerBridge
import app.playback.RebuildPlaylistContinuation

suspend fun bindQueueItemReorder(
    queueAdapter: CurrentQueueListFragment.QueueAdapter,
    position: Int
) {
    val db = AppDatabaseAccess.database
    val queue = db.playlistDao().getQueuePlaylist() ?: return
    var currentIndex = PlayerBridge.service?.currentIndex ?: -1
    val i = queueAdapter.items[position].position
    // A removed row before the playing one shifts that track down: playing 5, removing 2 gives 4.
    if (i < (PlayerBridge.service?.currentIndex ?: -1))
        currentIndex--
    else if ((PlayerBridge.service?.currentIndex ?: -1) == i) {
        // The track being removed is the one playing: move on, or stop and pause
        val queueIndex = db.playlistTrackDao().countTracks(queue.playlistId)
        // The count is taken before the removal, so next runs only when a row follows the playing
        // one. With 3 rows, index 1 advances (3 > 2) and index 2 stops (3 > 3 fails).
        if (queueIndex > (PlayerBridge.service?.currentIndex ?: -1) + 1)
            PlayerBridge.service?.next(
                showNotification = true,
                forcePlaying = false
            )
        else {
            PlayerBridge.service?.stop(keepPlaylist = false)
            PlayerBridge.service?.pause()
        }
    }
    db.playlistTrackDao().removeTrackAt(queue.playlistId, i.toLong())
    PlayerBridge.service?.let {
        withContext(it.coroutineScope) {
            RebuildPlaylistContinuation(it, currentIndex).launch()
        }
    }
}

/** The row removal (bindQueueItemReorder) as a coroutine body for launch, as the Java callers construct it; the completion is unused. */
class BindQueueItemReorder(
    private val adapter: CurrentQueueListFragment.QueueAdapter,
    private val position: Int,
    completion: Continuation<*>? = null
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = bindQueueItemReorder(adapter, position)
}
