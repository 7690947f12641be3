/*
 * Reloads a tracks list after a filter change. It copies the playlist with playlistFilter as its
 * userFilter and builds raw SQL from that copy's query parts. It loads the rows through trackDao
 * and then swaps them into the adapter on the main thread. Nothing happens if the adapter or the
 * playlist is null.
 */
package tracks

import androidx.sqlite.db.SimpleSQLiteQuery
import app.database.AppDatabaseAccess
import app.model2.Playlist
import app.model2.copy
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun reloadTracks(playlist: Playlist?, tracksFragment: TracksFragment, playlistFilter: String) {
    if (tracksFragment.adapter != null && playlist != null) {
        // The SQL is built from this copy, which carries the new filter.
        var updatedPlaylist = playlist.copy(userFilter = playlistFilter)

        val q = updatedPlaylist.buildQuery()
        val sqlBuilder = StringBuilder()
        // This produces, for example, "SELECT <select>, track.*  FROM <from> WHERE download_status
        // != 1  AND <where> ORDER BY <orderBy>"; rows whose download_status is 1 are always
        // excluded.
        sqlBuilder.append("SELECT ").append(q.select()).append(", ").append("track.* ")
            .append(" FROM ").append(q.from()).append(" WHERE download_status != 1 ")
        // A null or blank where part adds no extra condition.
        if (!q.where.isNullOrBlank()) {
            sqlBuilder.append(" AND ").append(q.where)
        }
        // A blank orderBy leaves the rows in the order the database returns them.
        if (q.orderBy().isNotBlank()) sqlBuilder.append(" ORDER BY ").append(q.orderBy())
        val sql: String = sqlBuilder.toString()
        val tracks =
            AppDatabaseAccess.database.trackDao().getFolderItems(SimpleSQLiteQuery(sql))

        withContext(Dispatchers.Main){
            tracksFragment.adapter?.let { adapter ->
                if(tracks != null) {
                    // Clearing before addAll replaces the list rather than appending to it, and
                    // notifyDataSetChanged then redraws every row.
                    adapter.viewedTracks.clear()
                    adapter.viewedTracks.addAll(tracks)
                    adapter.notifyDataSetChanged()
                }
            }
        }
    }
}
