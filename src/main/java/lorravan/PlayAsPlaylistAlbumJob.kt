package lorravan

import app.database.AppDatabaseAccess
import app.types.PlaylistType
import app.model2.Playlist
import app.ui.player.PostExecuteTask
import com.cydaria.MainActivity
import io.freemusic.R
import java.util.Date
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class PlayAsPlaylistAlbumJob(private val owner: AlbumTabFragment) {

    suspend fun run() {
        // The current date follows the name (empty without a context), so each run gets its own
        // playlist.
        val playlistName = (owner.context?.getString(R.string.playlist) ?: "") + " " + Date(System.currentTimeMillis())

        val playlistType = PlaylistType.USER.toString()
        val existingPlaylist = Playlist(0L, playlistName, "", 0L, playlistType)

        // Inserted with id 0, then re-read by name and type to get the stored row with its id.
        AppDatabaseAccess.database.playlistDao().insertPlaylist(existingPlaylist)

        val playlist = AppDatabaseAccess.database.playlistDao().getPlaylistByNameAndType(playlistName, playlistType)
        // Album tracks are added only when the lookup finds the playlist.
        playlist?.let { owner.collectAlbumTrackIds(it) }

        // The selection is cleared on the main thread before the playlists fragment task starts.
        withContext(Dispatchers.Main) {
            owner.albumAdapter!!.clearSelection()
        }

        playlist?.let {
            val activity = owner.activity as MainActivity
            val playlistsFragment = activity.playlistsFragment
            playlistsFragment?.let { fragment ->
                PostExecuteTask(playlist.playlistId, owner.context, fragment).execute()
            }
        }
    }
}
