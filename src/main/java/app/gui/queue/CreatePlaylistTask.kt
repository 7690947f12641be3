/*
 * Creates a user playlist from a typed name and fills it with the selected tracks. A name over 50
 * characters, or one already used by a user playlist, is refused with a toast and nothing is
 * written.
 */
package app.gui.queue

import app.playlist2.existsByNameAndType
import android.app.Activity
import android.widget.Toast
import app.database.AppDatabaseAccess
import app.model2.Playlist
import app.types.PlaylistType
import com.cydaria.MainActivity
import io.freemusic.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun createPlaylist(input: CharSequence, activity: Activity, selectedIds: Collection<Long>) {
    val playlistName = input.toString()

    // A 50-character name passes; a 51-character name shows the toast and returns.
    if (playlistName.length > 50) {
        withContext(Dispatchers.Main) {
            Toast.makeText(activity, activity.getString(R.string.playlist_name_too_long), Toast.LENGTH_LONG).show()
        }
        return
    }

    val playlistDao = AppDatabaseAccess.database.playlistDao()
    if (playlistDao.existsByNameAndType(playlistName, PlaylistType.USER)) {
        withContext(Dispatchers.Main) {
            Toast.makeText(activity, activity.getString(R.string.playlist_already_exist), Toast.LENGTH_LONG).show()
        }
        return
    }

    val playlist = Playlist(name = playlistName, type = PlaylistType.USER.toString())
    playlistDao.insertPlaylist(playlist)

    // The new row's id is found by reading it back by name and type, which the duplicate check
    // above keeps unique among user playlists; a null result skips filling, but the screen still
    // refreshes.
    val newPlaylist = AppDatabaseAccess.database.playlistDao().getPlaylistByNameAndType(playlistName, PlaylistType.USER.toString())
    newPlaylist?.playlistId?.let { playlistId ->
        QueuePlaylistHelper.fillPlaylist(selectedIds, playlistId)
    }

    withContext(Dispatchers.Main) {
        if (activity is MainActivity) {
            val playlistsFragment = activity.playlistsFragment
            if (playlistsFragment != null && playlistsFragment.isVisible) {
                playlistsFragment.refreshPlaylist()
            }
        }
    }
}
