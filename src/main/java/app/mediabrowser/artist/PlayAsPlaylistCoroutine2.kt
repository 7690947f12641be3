package app.mediabrowser.artist

import com.cydaria.MainActivity
import io.freemusic.R
import java.util.Date
import app.database.AppDatabaseAccess
import app.gui.queue.QueuePlaylistHelper
import app.model2.Playlist
import app.types.PlaylistType
import app.ui.player.PostExecuteTask
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Create a new playlist from the track selection.
 */
suspend fun PlayAsPlaylistCoroutine2(fragment: ArtistsTabFragment) {
    // Query playlist name or create new name from current date.
    val playlistName = (fragment.context?.getString(R.string.playlist) ?: "") + " " + Date(System.currentTimeMillis())

    // Use type user for new playlists
    val typeString = PlaylistType.USER.toString()

    // Make new playlist.
    val newPlaylist =
        Playlist(
            0, playlistName, "", 0,
            typeString
        )

    // Put in database.
    AppDatabaseAccess.database.playlistDao().insertPlaylist(newPlaylist)

    // Find newly created playlist.
    val savedCreatedPlaylist = AppDatabaseAccess.database.playlistDao().getPlaylistByNameAndType(playlistName, typeString)

    // The playlist is looked up again by name and type because the inserted row's generated id is
    // needed; if the lookup finds nothing, nothing is filled or refreshed.
    savedCreatedPlaylist?.let { it ->
        // Fill playlist with selection.
        QueuePlaylistHelper.fillPlaylist(fragment.trackAdapter!!.selectedIds, it.playlistId)
    }

    savedCreatedPlaylist?.let {
        // The cast assumes the fragment sits in MainActivity; a detached fragment gives a null
        // activity and this cast then throws.
        val artPlaylistFragment = (fragment.activity as MainActivity).playlistsFragment
        if (artPlaylistFragment != null) {
            PostExecuteTask(it.playlistId, fragment.context, artPlaylistFragment).execute()
        }
    }

    // Adapter reload and change notification touch views, so they run on the main thread after the
    // database work.
    withContext(Dispatchers.Main) {
        fragment.trackAdapter!!.clearSelection()
        fragment.trackAdapter!!.notifyDataSetChanged()
    }
}
