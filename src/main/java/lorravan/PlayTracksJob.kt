/*
 * Hands the given track items to the queue helper for playback.
 */
package lorravan

import app.gui.queue.QueuePlaylistHelper
import app.model.TrackItem

class PlayTracksJob(private val tracks: ArrayList<TrackItem>) {

    suspend fun run() {
        QueuePlaylistHelper.playTrackList(tracks)
    }
}
