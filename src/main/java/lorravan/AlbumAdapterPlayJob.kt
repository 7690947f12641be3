package lorravan

import app.gui.queue.QueuePlaylistHelper
import app.model2.TrackInfo

class AlbumAdapterPlayJob(private val album: TrackInfo) {

    /**
     * Plays the album's offsets through the queue helper as track ids.
     */
    suspend fun run() {
        QueuePlaylistHelper.playTrackIds(album.offsets)
    }
}
