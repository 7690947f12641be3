package com.cydaria.gui.mediabrowser.tabs.queue

import app.database.AppDatabaseAccess
import kotlinx.coroutines.withContext
import app.playback.PlayerBridge
import app.playback.RebuildPlaylistContinuation

/**
 * Appends the track at this adapter position to the end of the queue playlist, then rebuilds the
 * player's playlist keeping the current index. Does nothing without a queue playlist.
 */
suspend fun bindQueueItemSync(queueAdapter: CurrentQueueListFragment.QueueAdapter, position: Int) {
    val db = AppDatabaseAccess.database
    val queue = db.playlistDao().getQueuePlaylist() ?: return
    val queueDao = db.playlistTrackDao()
    queueDao.appendTrack(queue.playlistId, queueAdapter.items[position].id)
    val currentIndex = PlayerBridge.service?.currentIndex ?: -1
    PlayerBridge.service?.let {
        withContext(it.coroutineScope) {
            RebuildPlaylistContinuation(it, currentIndex).launch()
        }
    }
}
