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
 * Inserts the supplied tracks into the queue playlist after the current
 * index and, if there is a player service, rebuilds its playlist at that
 * index. Then updates the adapter's selection and posts a refresh event on
 * the main thread.
 */
        suspend fun playNext(trackIds: LongArray, adapter: SelectableAdapter) {
        // The index is captured before the insert, so the tracks go after the track current at
        // call time; -1 is passed on when no player service exists.
        val currentIndex = PlayerBridge.service?.currentIndex ?: -1
        val db = AppDatabaseAccess.database
        db.playlistDao()
            .getQueuePlaylist()
            ?.let { qp ->
                QueuePlaylistHelper.appendTrackIdArray(trackIds, currentIndex, qp)
                // Rebuilding at the captured index keeps the service on the same current track
                // after the insert.
                PlayerBridge.service?.let { svc ->
                    withContext(svc.coroutineScope, RebuildPlaylistContinuation(svc, currentIndex))
                }
            }
        // Adapter updates must run on the main thread; this step runs even when there is no queue
        // playlist.
        withContext(Dispatchers.Main) {
            adapter.clearSelection()
            adapter.notifyDataSetChanged()
            EventBus.getDefault().post(RefreshEvent())
        }
        }
