package app.ui.player

import app.playlist2.existsByNameAndType
import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import app.database.AppDatabaseAccess
import app.gui.queue.QueuePlaylistHelper
import app.model2.Playlist
import app.types.PlaylistType
import com.cydaria.MainActivity
import com.cydaria.gui.mediabrowser.PlayerFragment
import io.freemusic.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Creates a user playlist from the name the user typed and fills it with the current queue's
 * tracks, reporting each outcome with a toast.
 */
class PlaylistCreateTask(
    private val nameInput: CharSequence,
    private val fragment: PlayerFragment,
    private val activity: FragmentActivity
) {
    // Looked up on each use so the database is only touched when needed
    private val playlistDao get() = AppDatabaseAccess.database.playlistDao()

    suspend fun run() {
        val playlistName = nameInput.toString()
        // Names longer than 50 characters are rejected before any database write; only a toast is
        // shown.
        if (playlistName.length > 50) {
            withContext(Dispatchers.Main) {
                Toast.makeText(fragment.activity, activity.getString(R.string.playlist_name_too_long), Toast.LENGTH_LONG).show()
            }
            return
        }
        // Only user playlists are checked, so the name may match a playlist of another type.
        if (playlistDao.existsByNameAndType(name = playlistName, type = PlaylistType.USER)) {
            withContext(Dispatchers.Main) {
                Toast.makeText(fragment.activity, activity.getString(R.string.playlist_already_exist), Toast.LENGTH_LONG).show()
            }
            return
        }

        playlistDao.insertPlaylist(
            Playlist(name = playlistName, description = "", trackCount = 0, type = PlaylistType.USER.toString(), position = 0)
        )

        // Read back by name because the insert returns no id; if the lookup finds nothing, the
        // task stops with no toast.
        val myPlaylist = playlistDao.getPlaylistByNameAndType(playlistName, PlaylistType.USER.toString()) ?: return

        QueuePlaylistHelper.copyTracksFromQueueToPlaylist(myPlaylist.playlistId, playlistDao.getPlaylistById(myPlaylist.playlistId))

        // Toasts and fragment calls must run on the main thread; the database work above stays on
        // the caller's dispatcher.
        withContext(Dispatchers.Main) {
            Toast.makeText(activity, "$playlistName ${activity.getString(R.string.playlist_was_created)}", Toast.LENGTH_LONG).show()
            if (fragment.activity is MainActivity) {
                val playlistsFrag = (fragment.activity as MainActivity?)!!.playlistsFragment
                // Refreshed only while visible, so a hidden playlists screen keeps its old list.
                if (null != playlistsFrag && playlistsFrag.isVisible) {
                    playlistsFrag.refreshPlaylist()
                }
            }
        }
    }
}
