package app.home

import app.gui.queue.QueuePlaylistHelper
import app.youtube.playlist.YouTubeTrack

/**
 * Passes [ids] and the id of [track] to [QueuePlaylistHelper.playTracksAt].
 */
class DownloadedIdsUpdater(private val ids: List<Long>, private val track: YouTubeTrack) {
    suspend fun update() {
        // The track's id selects which of the ids starts playing.
        QueuePlaylistHelper.playTracksAt(ids, track.id)
    }
}
