package app.playback

import app.database.AppDatabaseAccess
import androidx.sqlite.db.SimpleSQLiteQuery
import com.cydaria.playback.PlayerService

internal suspend fun PlayerService.rebuildPlaylist(index: Int) {
    var pos: Int?
    currentSong?.let {
        // The playlist is reloaded from the database, so its query reflects any edits made since
        // it was cached.
        currentSong = AppDatabaseAccess.database.playlistDao().getPlaylistById(it.id)
        playlist.clear()
        val list = AppDatabaseAccess.database.musicRepository().getFolderItems(SimpleSQLiteQuery(currentSong?.buildQuery().toString()))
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
        currentSong?.let { AppDatabaseAccess.database.playbackQueue().findPosition(it.id, currentTrackId) }
    }
    // Any position of -1 or above is accepted as is; a null or lower value falls back to the first
    // track.
    if (pos != null && pos!! >= -1) {
        currentIndex = pos!!
    } else {
        setTrackByPosition(0, false, false)
    }
    // Cleared last so no stale queue entry survives the rebuild.
    currentQueueEntry = null
}
