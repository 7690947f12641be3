/*
 * Inserts a collection of track ids into the queue playlist relative to the player's current
 * index, rebuilds the bound service's playlist from that same index, then clears the adapter's
 * selection and broadcasts a refresh.
 */
package app.gui.queue

import app.database.AppDatabaseAccess
import app.events.RefreshEvent
import app.playback.PlayerBridge
import app.playback.RebuildPlaylistContinuation
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import media.parse.SelectableAdapter
import org.greenrobot.eventbus.EventBus

/**
 * Collection variant of [playNext]; same steps but accepts a
 * Collection<Long> instead of LongArray.
 */
suspend fun playNextCollection(trackIds: Collection<Long>, adapter: SelectableAdapter) {
    // Read before the database write so the insert step and the rebuild both get the same index;
    // it is -1 when no service is bound.
    val currentIndex = PlayerBridge.service?.currentIndex ?: -1
    val db = AppDatabaseAccess.database
    // If there is no queue playlist, nothing is inserted or rebuilt, but the UI update below still
    // runs.
    db.playlistDao()
        .getQueuePlaylist()
        ?.let { qp ->
            QueuePlaylistHelper.appendTrackIds(trackIds, currentIndex, qp)
            PlayerBridge.service?.let { svc ->
                withContext(svc.coroutineScope, RebuildPlaylistContinuation(svc, currentIndex))
            }
        }
    withContext(Dispatchers.Main) {
        adapter.clearSelection()
        adapter.notifyDataSetChanged()
        EventBus.getDefault().post(RefreshEvent())
    }
}
