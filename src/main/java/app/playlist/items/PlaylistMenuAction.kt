/*
 * Handles a playlist item's menu choice: append the track to the queue playlist, insert it right
 * after the current index, or remove it from the shown playlist. Queue changes are followed by a
 * rebuild on the service's coroutine scope, and removals update the adapter on the main thread.
 */
package app.playlist.items

import android.view.MenuItem
import app.database.AppDatabaseAccess
import io.freemusic.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.playback.PlayerBridge
import app.playback.rebuildPlaylist

suspend fun playlistMenuAction(
    item: MenuItem,
    trackId: Long,
    position: Int,
    adapter: PlaylistItemsAdapter,
) {
    val player = PlayerBridge.service
    // This is -1 when no service exists, so play-next then inserts at position 0.
    val index = player?.currentIndex ?: -1
    val queue = AppDatabaseAccess.database.playlistDao().getQueuePlaylist()
    when (item.itemId) {
        R.id.pli_add_to_queue -> {
            // Nothing happens when there is no queue playlist.
            queue?.playlistId?.let { queueId ->
                AppDatabaseAccess.database.playlistTrackDao().appendTrack(queueId, trackId)
                PlayerBridge.service?.let { withContext(it.coroutineScope) { it.rebuildPlaylist(index) } }
            }
        }
        R.id.pli_remove -> {
            // A negative position is ignored before anything is deleted.
            if (position < 0) return
            adapter.listener?.playlistId?.let {
                AppDatabaseAccess.database.playlistTrackDao().removeTrackAt(it, position.toLong())
            }
            // Adapter changes must be made and announced on the main thread.
            withContext(Dispatchers.Main) {
                // This guards against the list already being shorter; the notify still runs either
                // way.
                if (position < adapter.items.size) {
                    adapter.items.removeAt(position)
                }
                adapter.notifyDataSetChanged()
            }
        }
        R.id.pli_play_next -> {
            queue?.playlistId?.let { queueId ->
                AppDatabaseAccess.database.playlistTrackDao().insertTrackAt((index + 1).toLong(), queueId, trackId)
                PlayerBridge.service?.let { withContext(it.coroutineScope) { it.rebuildPlaylist(index) } }
            }
        }
    }
}
