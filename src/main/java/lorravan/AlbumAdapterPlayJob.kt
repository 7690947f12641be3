/*
 * Queues and plays the album's offsets as track ids.
 */
package lorravan

import app.gui.queue.QueuePlaylistHelper
import app.model2.AlbumSummary

class AlbumAdapterPlayJob(private val album: AlbumSummary) {

    suspend fun run() {
        QueuePlaylistHelper.playTrackIds(album.offsets)
    }
}
