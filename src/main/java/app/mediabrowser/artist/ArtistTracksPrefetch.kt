/*
 * Plays the track ids stored on the artist entry at the given adapter position.
 */
package app.mediabrowser.artist

import app.gui.queue.QueuePlaylistHelper

suspend fun prefetchArtistTracks(adapter: ArtistsTabAdapter, position: Int) {
    val trackIds: LongArray? = adapter.items[position].trackIds
    QueuePlaylistHelper.playTrackIds(trackIds)
}
