package app.mediabrowser.artist

import androidx.sqlite.db.SimpleSQLiteQuery
import app.database.AppDatabaseAccess
import app.model2.Playlist
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun RebuildTrackViewCoroutine(item: Playlist, fragment: ArtistsTabFragment, modeFilter: String) {
    // The playlist builds its own SQL, which runs as a raw query, so the result is only as valid
    // as that text; the mode's path filter is put before its condition.
    val tracks = AppDatabaseAccess.database.trackDao().getFolderItems(SimpleSQLiteQuery(
        item.buildQuery().toString().replaceFirst(" WHERE ", " WHERE ($modeFilter) AND ")))

    // The track list is swapped only while the view and its adapter still exist, so a closed
    // fragment is left alone.
    withContext(Dispatchers.Main) {
        if (fragment.recyclerView != null) {
            if (fragment.recyclerView!!.adapter != null && tracks != null) {
                fragment.trackAdapter!!.viewedTracks.clear()
                fragment.trackAdapter!!.viewedTracks.addAll(tracks)
                fragment.recyclerView!!.adapter!!.notifyDataSetChanged()
            }
        }
    }
}
