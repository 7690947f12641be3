/*
 * Keeps the rows of a playlist_track table in order, tracked by a per-playlist position column.
 * The abstract methods hold the single statements, which the implementing class provides. The
 * concrete methods chain them into append, insert, remove, move and reorder operations, and most
 * of them hand off to companion helpers that take the DAO as their first argument. Order matters
 * in these chains: slots are shifted before an insert writes into them, and rows are deleted
 * before the survivors are reindexed. Some helpers read row ids with raw SQL through database()
 * and then rewrite each row through updatePosition, which is keyed by row id.
 */
package app.playlist2

import app.model2.Playlist
import model.EntryPosition
import androidx.sqlite.db.SimpleSQLiteQuery
import androidx.sqlite.db.SupportSQLiteQuery
import androidx.room.RoomDatabase

abstract class PlaylistTrackDao {

    abstract suspend fun clearPlaylist(limit: Long)

    abstract fun getMediaIdAtPosition(playlistId: Long, trackId: Long): Long?

    open suspend fun appendTrack(playlistGroupId: Long, count: Long) {
        // A count of zero or less returns without reading or writing anything.
        if (count <= 0L) {
            return
        }
        // The row count serves as both the shift start and the insert target, so a playlist with 3
        // rows gets the new track at position 3.
        val aligned = countTracks(playlistGroupId)
        shiftPositionsUp(playlistGroupId, aligned, 1L)
        insertTrack(playlistGroupId, count, aligned)
    }

    abstract fun shiftPositionsUp(playlistGroupId: Long, start: Long, count: Long)

    abstract suspend fun insertTrack(playlistGroupId: Long, count: Long, target: Long)

    abstract fun countTracks(position: Long): Long

    abstract suspend fun indexOfTrack(playlistGroupId: Long, count: Long): Int?

    abstract suspend fun deleteTrackSuspend(fromId: Long, toId: Long)

    abstract fun deleteTrackAt(playlistGroupId: Long, entryId: Long)

    abstract fun shiftPositionsDown(playlistGroupId: Long, entryId: Long)

    abstract suspend fun deletePlaylist(playlistId: Long)

    abstract fun removeTracks(playlistId: Long, trackIds: Collection<Long>)

    abstract suspend fun deleteOrphans()

    abstract suspend fun getEntries(query: SupportSQLiteQuery): List<EntryPosition>

    abstract suspend fun getTrackId(playlistId: Long, limit: Long): Long?

    abstract fun updatePosition(index: Int, trackId: Long)

    abstract suspend fun getMediaIds(playlistId: Long): List<Long>

    abstract suspend fun getPositionOfTrack(playlistId: Long, limit: Long): Int

    fun removeTrackAt(playlistId: Long, entryId: Long) {
        // Rows are deleted first so shiftPositionsDown closes the gap they leave.
        deleteTrackAt(playlistId, entryId)
        shiftPositionsDown(playlistId, entryId)
    }

    open suspend fun removeTrackSuspend(playlistId: Long, count: Long) =
        advanceByRange(this, playlistId, count)

    open suspend fun removeItems(playlistId: Long, collection: Collection<Long>) {
        // Reindexing after the delete closes the gaps the removed rows leave.
        removeTracks(playlistId, collection)
        getTrackEntries(playlistId)
    }

    suspend fun isTrackInPlaylist(playlistId: Long, limit: Long): Boolean =
        getTrackId(playlistId, limit)?.let { it > 0L } == true

    open suspend fun moveTrack(playlistId: Long, targetPlaylistId: Long, newOrder: Long) =
        moveIfNeeded(this, playlistId, targetPlaylistId, newOrder)

    open suspend fun countByFilter(playlist: Playlist, order: String, index: Int) =
        findTrackIndex(this, playlist, order, index)

    open suspend fun insertTrackAt(minimumRequired: Long, gap: Long, fill: Long) {
        // Callers such as moveIfNeeded pass the playlist id as gap and the track value as fill,
        // and a non-positive value in either skips the insert.
        if (fill <= 0L || gap <= 0L) {
            return
        }
        // The target position never goes past minimumRequired
        var target = countTracks(gap)
        // With 5 rows and minimumRequired 2 the target is 2, while with minimumRequired 9 it stays
        // 5.
        if (target >= minimumRequired) {
            target = minimumRequired
        }
        // One slot is opened at target before insertTrack writes the row there.
        shiftPositionsUp(gap, target, 1L)
        insertTrack(gap, fill, target)
    }

    open suspend fun insertTracks(collection: Collection<Long>, entryId: Long) =
        updateAllPositive(this, collection, entryId)

    open suspend fun insertTracksByIds(array: LongArray, playlistId: Long) =
        updateIds(this, array, playlistId)

    open suspend fun deleteTracksSuspend(array: LongArray, playlistId: Long) =
        reorderIds(this, array, playlistId)

    open suspend fun moveTracks(playlistId: Long, list: List<Long>) {
        updateWithSequence(this, playlistId, list)
    }

    open suspend fun getTrackEntries(playlistId: Long) =
        reindexTracks(this, playlistId)

    /** The database this DAO runs its statements on. */
    abstract fun database(): RoomDatabase

    /** Renumbers every playlist's rows 0 to n-1 in their current order. */
    suspend fun reorderAll() {
        // use closes the cursor once the distinct playlist ids have been copied into the list.
        val playlistIds = database().query(SimpleSQLiteQuery("select distinct playlist_id from playlist_track")).use {
            val ids = ArrayList<Long>()
            while (it.moveToNext()) ids.add(it.getLong(0))
            ids
        }
        // Each playlist is reindexed separately, one getTrackEntries call per id.
        checkEach(this, playlistIds)
    }

    /** Gives the playlist_track rows [ids] positions 0, 1, 2... in list order, counted per playlist. */
    suspend fun assignPositions(ids: List<Long>) {
        // Maps each playlist id to the next position to hand out, and a playlist not yet seen
        // starts at 0.
        val next = HashMap<Long, Int>()
        for (id in ids) {
            val playlistId = database().query(SimpleSQLiteQuery("select playlist_id from playlist_track where id = ?", arrayOf<Any?>(id))).use {
                if (it.moveToFirst()) it.getLong(0) else null
            } ?: continue
            // For ids [7, 8, 9], where 7 and 9 are in playlist 1 and 8 is in playlist 2, the
            // results are 7→0, 8→0 and 9→1.
            val position = next[playlistId] ?: 0
            updatePosition(position, id)
            next[playlistId] = position + 1
        }
    }

    /** The playlist holds exactly [trackIds], at positions 0 to n-1. */
    suspend fun replaceTracks(playlistId: Long, trackIds: List<Long>) {
        // Clearing first means the positions 0 to n-1 written by insertTracks meet no old rows.
        // insertTracks also drops non-positive ids and does nothing when playlistId is 0 or less.
        clearPlaylist(playlistId)
        insertTracks(trackIds, playlistId)
    }

    companion object {
        @JvmStatic
        suspend fun advanceByRange(playbackQueue: PlaylistTrackDao, playlistId: Long, count: Long) {
            // The delete must come first so that reindexing closes the gap it leaves.
            playbackQueue.deleteTrackSuspend(playlistId, count)
            playbackQueue.getTrackEntries(playlistId)
        }

        @JvmStatic
        suspend fun moveIfNeeded(
            playbackQueue: PlaylistTrackDao,
            playlistId: Long,
            targetPlaylistId: Long,
            newOrder: Long,
        ) {
            // The position is read before removeTrackAt removes the row. A null or non-positive
            // position leaves the playlist unchanged.
            val position = playbackQueue.getMediaIdAtPosition(playlistId, targetPlaylistId)
            if (position == null || position <= 0L) {
                return
            }
            // The count that insertTrackAt reads comes after this removal. With 4 rows left and
            // newOrder 10, the value goes in at 4, and with newOrder 1 it goes in at 1.
            playbackQueue.removeTrackAt(playlistId, targetPlaylistId)
            playbackQueue.insertTrackAt(newOrder, playlistId, position)
        }

        @JvmStatic
        suspend fun findTrackIndex(
            playlist: PlaylistTrackDao,
            source: Playlist,
            order: String,
            index: Int,
        ): Int {
            // Stays -1 when no returned entry has a position equal to index.
            var foundIndex = -1
            playlist.getEntries(
                SimpleSQLiteQuery(buildString {
                    append("SELECT ")
                    append(source.buildQuery().select())
                    append(" FROM ")
                    append(source.buildQuery().from())

                    // The WHERE clause is added only when buildQuery gives a non-blank where.
                    if (!source.buildQuery().where.isNullOrBlank()) {
                        append(" WHERE ")
                        append(source.buildQuery().where)
                    }

                    append(" ORDER BY ")
                    // order is placed verbatim after ORDER BY.
                    append(order)
                }),
            ).forEachIndexed { position, entry ->
                val entryPosition = entry.position
                if (entryPosition == index) {
                    // The entry that stood at index is found at its new place in this ordering;
                    // a later duplicate overwrites an earlier one.
                    foundIndex = position
                }
                // Every entry is rewritten with its rank in this ordering, so its stored position
                // becomes 0 to n-1 following order.
                playlist.updatePosition(position, entry.entryId)
            }
            return foundIndex
        }

        @JvmStatic
        suspend fun updateAllPositive(
            playbackQueue: PlaylistTrackDao,
            collection: Collection<Long>,
            entryId: Long,
        ) {
            // A non-positive playlist id skips all inserts.
            if (entryId <= 0L) {
                return
            }
            // Filtering happens before indexing, so [5, 0, 6] puts 5 at 0 and 6 at 1 with no gap.
            collection.filter { it > 0L }.forEachIndexed { index, value ->
                playbackQueue.insertTrack(entryId, value, index.toLong())
            }
        }

        @JvmStatic
        suspend fun updateIds(
            playbackQueue: PlaylistTrackDao,
            array: LongArray,
            playlistId: Long,
        ) {
            // Nothing is filtered here, and each value goes in at its array index.
            array.forEachIndexed { index, value ->
                playbackQueue.insertTrack(playlistId, value, index.toLong())
            }
        }

        @JvmStatic
        suspend fun reorderIds(
            playbackQueue: PlaylistTrackDao,
            array: LongArray,
            playlistId: Long,
        ) {
            // Asks shiftPositionsUp to move positions starting at 0 by array.size, the same number
            // of slots the inserts then fill at 0 to size-1.
            playbackQueue.shiftPositionsUp(playlistId, 0L, array.size.toLong())
            array.forEachIndexed { index, value ->
                playbackQueue.insertTrack(playlistId, value, index.toLong())
            }
        }

        @JvmStatic
        suspend fun updateWithSequence(
            playlistQueue: PlaylistTrackDao,
            playlistId: Long,
            collection: List<Long>,
        ) {
            // Targets start at 0 here, as in updateIds and reorderIds: [a, b]
            // goes to 0 and 1.
            var index = 0L
            for (value in collection) {
                playlistQueue.insertTrack(playlistId, value, index)
                index++
            }
        }

        @JvmStatic
        suspend fun reindexTracks(playlistQueue: PlaylistTrackDao, playlistId: Long) {
            // updatePosition takes playlist_track row ids, so the rows' own ids are read here, in
            // position order; positions become 0 to n-1 in that order.
            val ids = playlistQueue.database().query(SimpleSQLiteQuery(
                "select id from playlist_track where playlist_id = ? order by position, id", arrayOf<Any?>(playlistId))).use {
                val rows = ArrayList<Long>()
                while (it.moveToNext()) rows.add(it.getLong(0))
                rows
            }
            // Rows stored at positions 0, 2 and 5 become 0, 1 and 2, and rows with equal positions
            // keep their id order.
            ids.forEachIndexed { index, value ->
                playlistQueue.updatePosition(index, value)
            }
        }

        @JvmStatic
        suspend fun checkEach(playbackQueue: PlaylistTrackDao, ids: List<Long>) {
            // These ids are playlist ids, and each one is reindexed on its own.
            for (id in ids) {
                playbackQueue.getTrackEntries(id)
            }
        }
    }
}
