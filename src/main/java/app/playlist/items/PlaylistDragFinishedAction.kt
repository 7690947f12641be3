/*
 * Saves a drag-and-drop track move in a playlist. If that playlist is the one playing, it rebuilds
 * the player's playlist so the same track stays current.
 */
package app.playlist.items

import app.database.AppDatabaseAccess
import kotlinx.coroutines.withContext
import app.playback.PlayerBridge
import app.playback.rebuildPlaylist

suspend fun playlistDragFinishedAction(adapter: PlaylistItemsAdapter, fromPosition: Int, toPosition: Int) {
    val id = adapter.listener?.playlistId ?: return
    val player = PlayerBridge.service
    val queueId = player?.currentPlaylist?.playlistId ?: -1L
    AppDatabaseAccess.database.playlistTrackDao().moveTrack(id, fromPosition.toLong(), toPosition.toLong())
    // Other playlists need no player update, so the function stops here after saving.
    if (id != queueId) return
    var currentIdx = PlayerBridge.service?.currentIndex ?: -1
    // Keep the current index on the same track after the move
    if (fromPosition < currentIdx && currentIdx <= toPosition) {
        // Example: moving position 1 to 4 while index 3 plays shifts that track up to index 2.
        currentIdx--
    } else if (toPosition <= currentIdx && currentIdx < fromPosition) {
        currentIdx++
    } else if (fromPosition == currentIdx) {
        currentIdx = toPosition
    }
    PlayerBridge.service?.let { withContext(it.coroutineScope) { it.rebuildPlaylist(currentIdx) } }
}
