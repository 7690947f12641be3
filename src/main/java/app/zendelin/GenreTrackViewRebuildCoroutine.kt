/*
 * Reloads the genre track list. It builds a genre playlist query filtered by the given text and
 * runs it through the track DAO on the caller's dispatcher. It then replaces the adapter's items
 * on the main thread.
 */
package app.zendelin

import genre.ZendeLinFragment
import app.database.AppDatabaseAccess
import app.types.CategoryType
import app.model2.Playlist
import app.types.PlaylistType
import androidx.sqlite.db.SimpleSQLiteQuery
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun ZendeLinFragment.rebuildTrackView(filterText: String?) {
    val playlist= Playlist(
        name= CategoryType.GENRE.toString(),
        type= PlaylistType.GENRE.toString(),
        typeFilter=filterText)

    val query = playlist.buildQuery()

    val tracks = AppDatabaseAccess.database.trackDao().getFolderItems(SimpleSQLiteQuery(query.toString()))

    // View updates must run on Main, and a null adapter or result leaves the list unchanged.
    withContext(Dispatchers.Main) {
        trackAdapter?.let { ta -> tracks?.let { items ->
            ta.viewedTracks.clear(); ta.viewedTracks.addAll(items); ta.notifyDataSetChanged() } }
    }


    return
}
