/*
 * Turns the current track selection into a new USER playlist. It inserts the playlist, reads it
 * back by name and type to get its id, lets the fragment collect the selected tracks into it and
 * notifies the playlists screen. It then clears the selection on the main thread.
 */
package tracks

import app.database.AppDatabaseAccess
import app.types.PlaylistType
import app.model2.Playlist
import app.ui.player.PostExecuteTask
import com.cydaria.MainActivity
import io.freemusic.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.util.Date

suspend fun playAsPlaylistAction(tracksFragment: TracksFragment) {
    // The name joins the localized "playlist" string with the current date, which Date.toString
    // gives to the second.
    val playlistName =
        (tracksFragment.context?.getString(R.string.playlist) ?: "") + " " + Date(System.currentTimeMillis())
    val playlist = Playlist(name = playlistName, type = PlaylistType.USER.toString())
    AppDatabaseAccess.database.playlistDao().insertPlaylist(playlist)

    // The insert result is not kept, so the id comes from this lookup.
    val p = AppDatabaseAccess.database.playlistDao()
        .getPlaylistByNameAndType(
            playlistName,
            PlaylistType.USER.toString()
        )
    if (p != null) {
        tracksFragment.collectTrackSelection(p)
        (tracksFragment.activity as MainActivity).playlistsFragment?.let {
            PostExecuteTask(
                p.playlistId,
                tracksFragment.context,
                it
            ).execute()
        }
    }

    // Adapter calls must run on the main thread; the selection is cleared even when the lookup
    // returned null.
    withContext(Dispatchers.Main){
        tracksFragment.adapter!!.clearSelection()
        tracksFragment.adapter!!.notifyDataSetChanged()
    }
}
