/*
 * Copies the ids of the given track items, in order, into an array and queues them for playback. A
 * null list plays an empty array.
 */
package app.zendelin

import genre.ZendeLinFragment
import app.gui.queue.QueuePlaylistHelper
import app.model.TrackItem

suspend fun ZendeLinFragment.playTracks(viewItems: List<TrackItem?>?) {
    val count = viewItems?.count() ?: 0
    val ids = if (count >= 0) LongArray(count) else LongArray(0)

    if (viewItems != null) {
        for (index in 0 until count) {
            // The !! operator throws if any element of the list is null.
            ids[index] = viewItems[index]!!.id

        }
    }
    QueuePlaylistHelper.playTrackIds(ids)
}
