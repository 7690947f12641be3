/*
 * Saves the genre's tracks as a new user playlist and then refreshes the playlists screen. The
 * playlist is first inserted and then read back by its name and type. The row that comes back is
 * filled through addGenreTracksToPlaylist and then passed with the playlists fragment to a
 * PostExecuteTask.
 */
package app.zendelin

import genre.ZendeLinFragment
import app.database.AppDatabaseAccess
import app.model2.Playlist
import app.types.PlaylistType
import app.ui.player.PostExecuteTask
import com.cydaria.MainActivity
import io.freemusic.R
import java.util.Date

suspend fun ZendeLinFragment.playAsPlayListAction() {

    // The current date follows the name (empty without a context), so each run gets its own
    // playlist.
    var name: String? = this.context?.getString(R.string.playlist)
    name = (name ?: "") + " " + Date(System.currentTimeMillis())

    val newPlaylist = Playlist(name = name, type = PlaylistType.USER.toString())
    AppDatabaseAccess.database.playlistDao().insertPlaylist(newPlaylist)

    // The row is read back because the later steps need its stored playlistId, which the newly
    // built object does not show.
    val playlist = AppDatabaseAccess.database.playlistDao().getPlaylistByNameAndType(
        name,
        PlaylistType.USER.toString()
    )
    if (playlist != null)
        this.addGenreTracksToPlaylist(playlist)

    if (playlist != null) {
        // The cast throws if the host activity is not a MainActivity, and no refresh happens when
        // playlistsFragment is null.
        val playlistsFragment = (activity as MainActivity).playlistsFragment
        if (playlistsFragment != null)
            PostExecuteTask(
                playlist.playlistId, this.context,
                playlistsFragment
            ).execute()
    }
}
