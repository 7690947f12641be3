/*
 * Loads album entries through the track DAO, filtered by the query lowercased in the default
 * locale. A null query filters with empty text. The raw SQL comes from a Playlist built with the
 * album category and album playlist type. Back on the main thread, the selection adapter's
 * viewedTracks list is replaced and the recycler view's adapter is told to redraw.
 */
package lorravan

import androidx.sqlite.db.SimpleSQLiteQuery
import app.database.AppDatabaseAccess
import app.types.CategoryType
import app.types.PlaylistType
import app.model2.Playlist
import app.model.TrackItem
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class RebuildTrackViewJob(private val query: String?, private val owner: AlbumTabFragment) {

    suspend fun run() {
        val dao = AppDatabaseAccess.database.trackDao()
        val categoryType = CategoryType.ALBUM.toString()

        var txt = ""
        if (query != null)
            txt = query.lowercase(Locale.getDefault())
        val playlistType = PlaylistType.ALBUM.toString()

        val playlists: List<TrackItem>? = dao.getFolderItems(
            SimpleSQLiteQuery(
                Playlist(0L, categoryType, null, 0L, playlistType, txt).buildQuery().toString()
            )
        )

        withContext(Dispatchers.Main) {
            // A missing recycler view, a missing adapter or a null DAO result leaves the displayed
            // list unchanged.
            owner.recyclerView?.let { recyclerView ->
                if (recyclerView.adapter != null) {
                    playlists?.let {
                        recyclerView.let {
                            owner.selectionAdapter!!.viewedTracks.clear()
                            owner.selectionAdapter!!.viewedTracks.addAll(playlists)
                            recyclerView.adapter!!.notifyDataSetChanged()
                        }
                    }
                }
            }
        }
    }
}
