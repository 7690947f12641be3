package app.home

import app.gui.queue.QueuePlaylistHelper
import app.playback.PlayerBridge

/**
 * Rebuilds the queue from the current playlist and starts playing
 * the track at [position].
 */
class DelayedPlaybackStarter(private val holder: HomeFragment.DownloadTrackAdapter, private val position: Int) {
    suspend fun start() {
        val id = holder.idCounter
        // A non-positive id means no playlist to rebuild, so nothing is queued or played.
        if (id <= 0) return
        QueuePlaylistHelper.buildQueueFromPlaylist(id)
        // The service reloads the rebuilt queue before the position is applied to it.
        PlayerBridge.service?.refreshQueue()
        PlayerBridge.service?.setTrackByPosition(position, true, true)
    }
}
