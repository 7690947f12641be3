/*
 * Appends the selected tracks to the queue playlist, rebuilds the player's list around the current
 * track, then clears the selection and posts a refresh event.
 */
package app.gui.queue

import app.database.AppDatabaseAccess
import app.events.RefreshEvent
import app.playback.PlayerBridge
import app.playback.rebuildPlaylist
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import media.parse.SelectableAdapter
import org.greenrobot.eventbus.EventBus

suspend fun addToQueue(selectedIds: Collection<Long>, adapter: SelectableAdapter) {
    val queuePlaylist = AppDatabaseAccess.database.playlistDao().getQueuePlaylist()
    queuePlaylist?.let {
        QueuePlaylistHelper.fillPlaylist(selectedIds, it.playlistId)

        // Read before the rebuild; -1 when there is no service.
        val currentIndex = PlayerBridge.service?.currentIndex ?: -1

        PlayerBridge.service?.let { service ->
            withContext(service.coroutineScope) {
                service.rebuildPlaylist(currentIndex)
            }
        }
    }

    // Runs even when no queue playlist exists, so the selection is always cleared.
    withContext(Dispatchers.Main) {
        adapter.clearSelection()
        adapter.notifyDataSetChanged()
        EventBus.getDefault().post(RefreshEvent())
    }
}
