/*
 * Inserts a track into the stored queue playlist right after the current index, then runs
 * RebuildPlaylistContinuation. Example: current index 3 inserts at 4; with no service the index is
 * -1, so the track goes in at 0.
 */
package tracks

import app.database.AppDatabaseAccess
import app.playback.PlayerBridge
import app.playback.RebuildPlaylistContinuation
import kotlinx.coroutines.withContext

class TrackTabLambdaTwo(private val trackId: Long) {

    suspend fun invokeSuspend(): Unit {
        val currentIndex = PlayerBridge.service?.currentIndex ?: -1
        val playlist = AppDatabaseAccess.database.playlistDao().getQueuePlaylist() ?: return
        AppDatabaseAccess.database.playlistTrackDao().insertTrackAt((currentIndex + 1).toLong(), playlist.playlistId, trackId)
        val service = PlayerBridge.service
        if (service == null) {
            return
        }
        withContext(service.coroutineScope, RebuildPlaylistContinuation(service, currentIndex))
    }
}
