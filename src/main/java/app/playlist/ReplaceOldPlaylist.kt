/*
 * Replaces a playlist in one suspend step: deletes by the old id through AppDatabaseAccess,
 * inserts a fresh user-type playlist under the given name, then refreshes the given fragment.
 */
package app.playlist

import app.database.AppDatabaseAccess
import app.model2.Playlist
import app.types.PlaylistType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun PlaylistTabFragment.replaceOldPlaylist(
    oldPlaylistId: Long,
    playlistName: String,
    fragment: PlaylistTabFragment
) {

    //Delete old playlist
    AppDatabaseAccess.deleteTrack(oldPlaylistId)


    //Create new playlist
    val playlistDao = AppDatabaseAccess.database.playlistDao()

    val playList = Playlist(0L, playlistName, "", 0L, PlaylistType.USER.toString())
    playlistDao.insertPlaylist(playList)
    // The refresh runs on the main dispatcher because it updates views.
    withContext(Dispatchers.Main) {
        fragment.refreshPlaylist()
    }

}
