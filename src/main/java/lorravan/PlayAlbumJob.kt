/*
 * Queues and plays the given track ids in order.
 */
package lorravan

import app.gui.queue.QueuePlaylistHelper

class PlayAlbumJob(private val trackIds: LongArray) {

    suspend fun run() {
        QueuePlaylistHelper.playTrackIds(trackIds)
    }
}
