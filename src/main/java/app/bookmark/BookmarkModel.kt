/*
 * Records a history bookmark for a track. An early guard drops any call with an unset id or a
 * non-positive playback position. Otherwise the bookmark DAO is searched for an existing history
 * row for the track and position pair: a found row is updated in place, and if none is found a new
 * row is inserted. Both branches stamp the current wall-clock time.
 */
package app.bookmark

import android.util.Log
import app.database.AppDatabaseAccess
import app.model2.Bookmark

object BookmarkModel {
    suspend fun saveHistoryBookmark(trackId: Long, position: Long, currentPosition: Long) {
        // -1 marks an unset track or position, and a position of 0 or less is not kept, so nothing
        // is written and only a warning is logged.
        if (trackId == -1L || position == -1L || currentPosition <= 0) {
            Log.w("FMPLAYER", "Can't save history bookmark")
            return
        }
        val bookmarkDao = AppDatabaseAccess.database.bookmarkDao()
        val bm = bookmarkDao.findHistoryBookmark(trackId, position)

        val bmId = bm?.id

        // A found row whose id is null or negative takes the insert path instead, adding a second
        // history row.
        if (bm != null && bmId != null && bmId >= 0) run {
            val bookmarkTime = System.currentTimeMillis()

            // Keeps id, type and name, and only moves the position and refreshes the date.
            val updated = Bookmark(
                id = bmId,
                mediaId = bm.mediaId,
                playlistId = bm.playlistId,
                position = currentPosition,
                date = bookmarkTime,
                type = bm.type,
                customName = bm.customName
            )
            bookmarkDao.updateBookmark(updated)
        } else {
            val bookmarkTime = System.currentTimeMillis()
            // New rows get the "history" type and store the position argument in playlistId, the
            // same pair findHistoryBookmark was searched with.
            val item = Bookmark(
                mediaId = trackId,
                playlistId = position,
                position = currentPosition,
                date = bookmarkTime,
                type = "history"
            )
            bookmarkDao.insertBookmark(item)
        }
    }

}
