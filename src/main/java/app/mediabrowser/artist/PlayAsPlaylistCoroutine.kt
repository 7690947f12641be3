/*
 * Makes a USER playlist from the artists selected in the adapter. It inserts a row named with the
 * localized playlist word and the current date, then reads the row back by name and type to get
 * its stored id. Next it appends the selected artists' tracks, clears the selection on the main
 * thread and starts a PostExecuteTask for the new playlist.
 */
package app.mediabrowser.artist

import app.database.AppDatabaseAccess
import app.model2.Playlist
import app.types.PlaylistType
import app.ui.player.PostExecuteTask
import com.cydaria.MainActivity
import io.freemusic.R
import java.util.Date
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun playAsPlaylist(adapter: ArtistsTabAdapter) {
    val currentTime = System.currentTimeMillis()
    val playlistName = adapter.activity.getString(R.string.playlist) + " " + Date(currentTime)
    val newPlaylist = Playlist(
        playlistId = 0,
        name = playlistName,
        type = PlaylistType.USER.toString()
    )
    AppDatabaseAccess.database.playlistDao().insertPlaylist(newPlaylist)

    // The inserted object is not used from here on; the row read back by name and type supplies
    // playlistId.
    val inserted = AppDatabaseAccess.database.playlistDao()
        .getPlaylistByNameAndType(playlistName, PlaylistType.USER.toString())
    if (inserted != null) {
        adapter.collectTrackIds(inserted)
    }
    // Must come after collectTrackIds, which reads selectedKeys. It runs on Main because it
    // notifies the adapter, and it runs even when the lookup returned null.
    withContext(Dispatchers.Main) { adapter.clearSelection() }
    if (inserted != null) {
        val context: MainActivity = adapter.activity
        val playlistsFragment = context.playlistsFragment
        // With no playlists fragment attached, the playlist stays saved but no task is started.
        if (playlistsFragment != null) {
            val task = PostExecuteTask(
                inserted.playlistId,
                context,
                playlistsFragment
            )
            task.execute()
        }
    }
}
