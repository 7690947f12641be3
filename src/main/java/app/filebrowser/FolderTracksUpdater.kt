/*
 * Loads the tracks of one folder from the database and hands their ids to playTracks in the
 * background. The folder path comes from either the tab adapter's current path or the fallback
 * item's path, chosen by the flag.
 */
package app.filebrowser

import app.constants.AppDispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import app.database.AppDatabaseAccess
import app.gui.queue.playTracks
import app.model2.Playlist
import androidx.sqlite.db.SimpleSQLiteQuery
import app.types.CategoryType
import app.types.PlaylistType

class FolderTracksUpdater(
    private val preferPrimary: Boolean,
    private val primaryItem: FolderTabAdapter,
    private val fallbackItem: FolderItem
) {
    suspend fun update() {
        val fallbackPath = fallbackItem.path
        val primaryPath = primaryItem.currentPath

        // For example, when preferPrimary is false the adapter's path is ignored, even if it is
        // set.
        val path = if (preferPrimary) primaryPath else fallbackPath

        // A null path leaves nothing to load, so no tracks are queued.
        val folderPlaylist = path?.let {
            Playlist(
                name = CategoryType.FOLDER.toString(),
                type = PlaylistType.FOLDER.toString(),
                typeFilter = it
            )
        } ?: return

        val updatedTracks = AppDatabaseAccess.database.trackDao()
            .getPlaylistsFor(SimpleSQLiteQuery(folderPlaylist.buildQuery().toString()))

        // Missing tracks are stored as id 0
        val selectedArray =
            LongArray(updatedTracks.size) { i -> updatedTracks[i]?.id ?: 0L }
        // Without a linked folder item, -1 goes to playTracks.
        val trackId = fallbackItem.folder?.id ?: -1L

        // GlobalScope is not tied to the caller, so update returns without waiting for playback.
        GlobalScope.launch(
            AppDispatchers.IO,
            block = { playTracks(selectedArray, trackId) }
        )
    }
}
