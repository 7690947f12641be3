package app.filebrowser

import app.database.AppDatabaseAccess
import app.model2.Playlist
import app.types.PlaylistType
import app.ui.player.PostExecuteTask
import com.cydaria.MainActivity
import io.freemusic.R
import java.util.Date

class PlaylistCreator(private val tabFragment: FileTabFragment) {

    suspend fun create() {
        // The current date follows the name, so the lookup below finds this playlist and not an
        // earlier one (as the other tabs' play as playlist name theirs).
        val playlistName =
            (tabFragment.context?.getString(R.string.playlist) ?: "") + " ${Date(System.currentTimeMillis())}"

        val newPlaylist = Playlist(
            name = playlistName,
            type = PlaylistType.USER.toString()
        )

        AppDatabaseAccess.database.playlistDao().insertPlaylist(newPlaylist)
        // The id is looked up by name and type after insertion, so an existing playlist with the
        // same name may be the one returned.
        val playlistId =
            AppDatabaseAccess.database.playlistDao().getPlaylistByNameAndType(playlistName, PlaylistType.USER.toString())

        // Nothing is collected or refreshed when the lookup finds no playlist.
        playlistId?.also {
            tabFragment.addSelectionToPlaylist(playlistId)
            (tabFragment.activity as MainActivity)
                .playlistsFragment
                ?.let { fragment ->
                    PostExecuteTask(playlistId.playlistId, tabFragment.context, fragment).execute()
                }
        }

    }
}
