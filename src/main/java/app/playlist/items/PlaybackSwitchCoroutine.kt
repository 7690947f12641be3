/*
 * Restarts playback from a playlist row and returns early when the adapter has no playlist. It
 * saves a history bookmark, rebuilds the queue from the stored playlist and plays the row's index
 * there, then redraws the list on the main thread one second later.
 */
package app.playlist.items

import app.database.AppDatabaseAccess
import app.gui.queue.QueuePlaylistHelper
import app.playback.PlayerBridge
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

suspend fun playbackSwitch(adapter: PlaylistItemsAdapter, position: Int) {
    val trackId = adapter.items[position].id
    val playlist = adapter.listener ?: return

    // The index comes from the database rather than the adapter position, since the queue played
    // below is rebuilt from that stored playlist.
    val newPosition = AppDatabaseAccess.database.playlistTrackDao()
        .indexOfTrack(playlist.playlistId, trackId)!!

    PlayerBridge.service?.saveHistoryBookmark()

    QueuePlaylistHelper.buildQueueFromPlaylist(playlist.playlistId)
    PlayerBridge.service?.refreshQueue()
    PlayerBridge.service?.setTrackByPosition(newPosition, true, true)

    withContext(Dispatchers.Main) {
        delay(1000L)
        adapter.notifyDataSetChanged()
    }
}
