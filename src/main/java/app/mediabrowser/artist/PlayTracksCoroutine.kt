/*
 * Plays the given tracks by passing the list to QueuePlaylistHelper.playTrackList.
 */
package app.mediabrowser.artist

import app.gui.queue.QueuePlaylistHelper
import app.model.TrackItem

suspend fun PlayTracksCoroutine(tracks: ArrayList<TrackItem>) {
    QueuePlaylistHelper.playTrackList(tracks)
}
