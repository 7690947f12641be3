/*
 * Creates a user playlist named by the typed text and fills it with the given ids. Names longer
 * than 50 characters, or names already used by a USER playlist, are rejected with a toast.
 * Otherwise the playlist is inserted and read back by name, and the ids are added to it. Database
 * calls run on the caller's dispatcher, while toasts and the playlists-screen refresh switch to
 * Main.
 */
package app.gui.queue

import app.playlist2.existsByNameAndType
import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import app.database.AppDatabaseAccess
import app.model2.Playlist
import app.types.PlaylistType
import com.cydaria.MainActivity
import io.freemusic.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class CreatePlaylistCoroutine(
    private val sequence: CharSequence,
    private val activity: FragmentActivity,
    private val ids: Collection<Long>
) {

    suspend fun run() {
        val name = sequence.toString()
        // The limit counts chars: a 50-character name passes, and a 51-character name stops here.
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

        val db = AppDatabaseAccess.database.playlistDao()
        // Only USER playlists are checked, so a playlist of another type with the same name does
        // not block creation.
        if (db.existsByNameAndType(name, PlaylistType.USER)) {
            withContext(Dispatchers.Main) {
                Toast.makeText(
                    activity,
                    activity.getString(R.string.playlist_already_exist),
                    Toast.LENGTH_LONG
                ).show()
            }
            return
        }

        val insertingPlaylist = Playlist(name = name, type = PlaylistType.USER.toString())
        AppDatabaseAccess.database.playlistDao().insertPlaylist(insertingPlaylist)
        // The playlist is read back by name and type to get the playlistId assigned on insert,
        // which fillPlaylist needs.
        val playlistByName =
            AppDatabaseAccess.database.playlistDao().getPlaylistByNameAndType(name, PlaylistType.USER.toString())

        // If the lookup returns null, no ids are added, but the refresh below still runs.
        if (playlistByName != null) {
            QueuePlaylistHelper.fillPlaylist(ids, playlistByName.playlistId)
        }

        withContext(Dispatchers.Main) {
            if (activity is MainActivity) {
                val mainActivity = activity
                if (mainActivity.playlistsFragment?.isAdded == true) {
                    mainActivity.playlistsFragment?.refreshPlaylist()
                }
            }
        }
    }
}
