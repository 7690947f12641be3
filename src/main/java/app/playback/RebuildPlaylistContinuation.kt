package app.playback

import app.database.AppDatabaseAccess
import androidx.sqlite.db.SimpleSQLiteQuery
import com.cydaria.playback.PlayerService
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

internal suspend fun PlayerService.rebuildPlaylist(index: Int) {
    var pos: Int?
    currentPlaylist?.let {
        // The playlist is reloaded from the database, so its query reflects any edits made since
        // it was cached.
        currentPlaylist = AppDatabaseAccess.database.playlistDao().getPlaylistById(it.playlistId)
        playlist.clear()
        val list = AppDatabaseAccess.database.trackDao().getFolderItems(SimpleSQLiteQuery(currentPlaylist?.buildQuery().toString()))
        if (list != null) {
            playlist.addAll(list)
        }
        // The flag is set when at least one entry in the rebuilt list has a short id.
        hasQueueItems = false
        for (w in playlist) {
            hasQueueItems = hasQueueItems or w.isShortId()
        }

        notifyChange("com.atp.playlistchanged.not.sticky")
    }
    // An explicit index wins; otherwise look up the current track's position in the queue
    pos = if (index != -1) {
        index
    } else {
        currentPlaylist?.let { AppDatabaseAccess.database.playlistTrackDao().indexOfTrack(it.playlistId, currentTrackId) }
    }
    // Any position of 0 or above is accepted as is; a null or lower value falls back to the first
    // track.
    if (pos != null && pos!! >= 0) {
        currentIndex = pos!!
    } else {
        setTrackByPosition(0, false, false)
    }
    // Cleared last so no stale queue entry survives the rebuild.
    currentQueueEntry = null
}

/**
 * The step as a coroutine body for withContext, or run in place with run() (also named launch());
 * the completion argument of the callers' form is unused.
 */
class RebuildPlaylistContinuation(
    private val service: PlayerService,
    private val index: Int,
    completion: Continuation<*>? = null
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = run()

    suspend fun run() = service.rebuildPlaylist(index)

    suspend fun launch() = run()
}
