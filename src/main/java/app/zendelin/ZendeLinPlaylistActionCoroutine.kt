/*
 * Builds a user playlist from the tracks the user selected. The name is the localized word for
 * playlist plus the current date. The playlist is inserted, read back by name and type, filled
 * with the selection, and sent on to the playlists fragment. The adapter's selection is then
 * cleared on the main thread.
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
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun ZendeLinFragment.playAsPlaylistAction() {

    var name: String? = this.context?.getString(R.string.playlist)

    // For example, the name becomes the localized word, then a space, then the text of
    // Date.toString; with no context the name starts with just the space.
    name = (name ?: "") + " " + Date(System.currentTimeMillis())

    val newPlaylist = Playlist(name = name, type = PlaylistType.USER.toString())
    AppDatabaseAccess.database.playlistDao().insertPlaylist(newPlaylist)

    val playlist = AppDatabaseAccess.database.playlistDao().getPlaylistByNameAndType(
        name,
        PlaylistType.USER.toString()
    )
    if (playlist != null)
        this.addSelectedTracksToPlaylist(playlist)

    if (playlist != null) {
        val playlistsFragment = (activity as MainActivity).playlistsFragment
        if (playlistsFragment != null)
            PostExecuteTask(
                playlist.playlistId, this.context,
                playlistsFragment
            ).execute()
    }

    // The selection is cleared even when no playlist row was found, and the !! operators throw if
    // the adapter is null.
    withContext(Dispatchers.Main) {
        this@playAsPlaylistAction.trackAdapter!!.clearSelection()
        this@playAsPlaylistAction.trackAdapter!!.notifyDataSetChanged()
    }
}
