/*
 * Sends the given track ids to the queue helper for playback.
 */
package app.mediabrowser.artist

import app.gui.queue.QueuePlaylistHelper

suspend fun playArtistTracks(trackIds: Collection<Long>) {
    QueuePlaylistHelper.playTracks(trackIds)
}
