/*
 * Checks a typed playlist name, creates a user playlist with it and fills that playlist with the
 * selected ids. Each rejection shows a long toast on the main thread and ends the job early.
 * Success refreshes the playlists fragment when it is added.
 */
package app.gui.queue

import app.playlist2.existsByNameAndType
import android.widget.Toast
import com.cydaria.MainActivity
import app.database.AppDatabaseAccess
import io.freemusic.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.model2.Playlist
import app.types.PlaylistType

suspend fun createPlaylistFromInputJob(
    name: CharSequence,
    activity: MainActivity,
    selectedIds: Collection<Long>
) {
    val name = name.toString()
    // A name with more than 50 characters is rejected; exactly 50 passes.
    if (name.length > 50) {
        withContext(Dispatchers.Main) {
            Toast.makeText(
                activity,
                activity.getString(R.string.playlist_name_too_long),
                Toast.LENGTH_LONG
            ).show()
        }
        return
    }
    val dao = AppDatabaseAccess.database.playlistDao()
    // The duplicate check covers only USER playlists, so a name used by another type still passes.
    if (dao.existsByNameAndType(name, PlaylistType.USER)) {
        withContext(Dispatchers.Main) {
            Toast.makeText(
                activity,
                activity.getString(R.string.playlist_already_exist),
                Toast.LENGTH_LONG
            ).show()
        }
        return
    }
    AppDatabaseAccess.database.playlistDao().insertPlaylist(Playlist(name = name, type = PlaylistType.USER.toString()))
    // The new row's id is read back by name and type; if that lookup returns null, nothing is
    // added but the refresh still runs.
    AppDatabaseAccess.database.playlistDao().getPlaylistByNameAndType(name, PlaylistType.USER.toString())?.playlistId?.let { playlistId ->
        QueuePlaylistHelper.fillPlaylist(selectedIds, playlistId)
    }
    withContext(Dispatchers.Main) {
        val mainActivity = activity as? MainActivity
        if (mainActivity != null) {
            val shouldRefresh = mainActivity.playlistsFragment?.isAdded == true
            if (shouldRefresh) {
                mainActivity.playlistsFragment?.refreshPlaylist()
            }
        }
    }
}
