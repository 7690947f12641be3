/*
 * Passes a ready list of track ids to the queue helper, which starts their playback.
 */
package app.zendelin

import app.gui.queue.QueuePlaylistHelper

suspend fun playGenre(ids: LongArray) {
    QueuePlaylistHelper.playTrackIds(ids)
    return
}
