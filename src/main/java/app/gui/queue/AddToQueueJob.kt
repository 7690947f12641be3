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
 * Adds the supplied tracks to the queue playlist and, if there is a player
 * service, rebuilds its playlist at the current index. Then updates the
 * adapter's selection and posts a refresh event on the main thread.
 */
suspend fun addToQueue(trackIds: LongArray, adapter: SelectableAdapter) {
    val db = AppDatabaseAccess.database
    db.playlistDao().getQueuePlaylist()?.let { qp ->
        QueuePlaylistHelper.addTrackIdArray(trackIds, qp.playlistId)
        // The index is read after the tracks are appended, and only matters when a service exists;
        // without one the rebuild is skipped and the -1 is unused.
        val currentIndex = PlayerBridge.service?.currentIndex ?: -1
        PlayerBridge.service?.let { svc ->
            withContext(svc.coroutineScope, RebuildPlaylistContinuation(svc, currentIndex))
        }
    }
    // Adapter changes and the refresh event run on the main thread, even when no queue playlist
    // exists and nothing was added.
    withContext(Dispatchers.Main) {
        adapter.clearSelection()
        adapter.notifyDataSetChanged()
        EventBus.getDefault().post(RefreshEvent())
    }
}
