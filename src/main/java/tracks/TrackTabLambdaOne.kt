/*
 * Appends a track to the end of the stored queue playlist, then runs RebuildPlaylistContinuation
 * with the index captured before the write. Without a queue playlist nothing changes; without a
 * service, the track is stored but nothing is rebuilt.
 */
package tracks

import app.database.AppDatabaseAccess
import app.model2.Playlist
import app.playback.PlayerBridge
import app.playback.RebuildPlaylistContinuation
import kotlinx.coroutines.withContext

class TrackTabLambdaOne(private val trackId: Long) {

    suspend fun invokeSuspend(): Unit {
        val offset = PlayerBridge.service?.currentIndex ?: -1
        val playlist: Playlist = AppDatabaseAccess.database.playlistDao().getQueuePlaylist()
            ?: return
        AppDatabaseAccess.database.playlistTrackDao().appendTrack(playlist.playlistId, trackId)
        val playerService = PlayerBridge.service
        if (playerService == null) {
            return
        }
        withContext(playerService.coroutineScope, RebuildPlaylistContinuation(playerService, offset))
    }
}
