package com.cydaria.gui.mediabrowser.tabs.queue

import app.database.AppDatabaseAccess
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.playback.PlayerBridge
import app.playback.RebuildPlaylistContinuation

/**
 * Moves a queue entry from f to t and keeps the playing index on the same track.
 */
suspend fun queueDragFinishedSync(f: Int, t: Int, queueAdapter: CurrentQueueListFragment.QueueAdapter) {
    val db = AppDatabaseAccess.database
    val queue = db.playlistDao().getQueuePlaylist() ?: return enableSlidingPanelTouch(queueAdapter)
    db.playlistTrackDao().moveTrack(queue.playlistId, f.toLong(), t.toLong())
    if (queue.playlistId != (PlayerBridge.service?.currentPlaylist?.playlistId ?: -1L))
        return enableSlidingPanelTouch(queueAdapter)
    // Keep the index of the playing track in step with the move
    var cI = PlayerBridge.service?.currentIndex ?: -1
    // Moving an entry from before the playing one to at or after it shifts the playing one down by
    // one; the reverse shifts it up. Moving the playing entry itself takes it to t.
    if (f < cI && cI <= t)
        cI--
    else if (t <= cI && cI < f)
        cI++
    else if (f == cI)
        cI = t
    PlayerBridge.service?.let {
        withContext(it.coroutineScope) {
            RebuildPlaylistContinuation(it, cI).launch()
        }
    }
    // Touch on the sliding panel is re-enabled on every path out of this function.
    enableSlidingPanelTouch(queueAdapter)
}

private suspend fun enableSlidingPanelTouch(queueAdapter: CurrentQueueListFragment.QueueAdapter) {
    withContext(Dispatchers.Main) {
        queueAdapter.activity!!.slidingPanel!!.setTouchEnabled(true)
    }
}
