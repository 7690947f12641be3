/*
 * Inserts a new user playlist with the given name, then refreshes the fragment's playlist on the
 * main dispatcher.
 */
package app.playlist

import app.database.AppDatabaseAccess
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.model2.Playlist
import app.types.PlaylistType

class CreatePlaylistCoroutine(
        private val playlistName: String,
        private val fragment: PlaylistTabFragment
) {

    suspend fun run() {
        // Only the name and the user type are set; every other field is a zero, an empty string or
        // null.
        AppDatabaseAccess.database.playlistDao().insertPlaylist(Playlist(0, playlistName, "", 0, PlaylistType.USER.toString(), "", null, null, "", "", 0, 0))
        withContext(Dispatchers.Main) {
            fragment.refreshPlaylist()
        }
    }
}
