/*
 * Plays a genre by passing its stored offsets array to the queue helper as track ids.
 */
package app.zendelin

import app.gui.queue.QueuePlaylistHelper
import app.model2.PlaylistInfo

suspend fun playGenreOffsets(genre: PlaylistInfo) {
    val offsets = genre.offsets
    QueuePlaylistHelper.playTrackIds(offsets)
}
