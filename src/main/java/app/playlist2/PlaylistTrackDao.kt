package app.playlist2

import app.model2.Playlist
import app.model2.PlaylistEntry
import androidx.sqlite.db.SimpleSQLiteQuery
import androidx.sqlite.db.SupportSQLiteQuery

abstract class PlaylistTrackDao {

    abstract suspend fun trimToLimit(limit: Long)

    abstract fun getPosition(playlistId: Long, trackId: Long): Long?

    open suspend fun fillGap(playlistGroupId: Long, count: Long) {
        // A zero or negative count reserves and moves nothing.
        if (count <= 0L) {
            return
        }
        // The group id itself is aligned to get the start slot, which is reserved before the count
        // rows are moved there.
        val aligned = alignToBoundary(playlistGroupId)
        reserveRange(playlistGroupId, aligned, 1L)
        moveRange(playlistGroupId, count, aligned)
    }

    abstract fun reserveRange(playlistGroupId: Long, start: Long, count: Long)

    abstract suspend fun moveRange(playlistGroupId: Long, count: Long, target: Long)

    abstract fun alignToBoundary(position: Long): Long

    abstract suspend fun countRows(playlistGroupId: Long, count: Long): Int

    abstract suspend fun shiftRange(fromId: Long, toId: Long)

    abstract fun deleteRange(playlistGroupId: Long, entryId: Long)

    abstract fun compact(playlistGroupId: Long, entryId: Long)

    abstract suspend fun deleteRows(playlistId: Long)

    abstract fun insertIds(playlistId: Long, trackIds: Collection<Long>)

    abstract suspend fun refresh()

    abstract suspend fun queryTracks(query: SupportSQLiteQuery): List<PlaylistEntry>

    abstract suspend fun getFirstTrackId(playlistId: Long, limit: Long): Long?

    abstract fun updateOrder(index: Int, trackId: Long)

    abstract suspend fun getTrackIds(playlistId: Long): List<Long>

    abstract suspend fun countTracks(playlistId: Long, limit: Long): Int

    fun deleteAndRefresh(playlistId: Long, entryId: Long) {
        // Rows are deleted first so compact closes the gap they leave.
        deleteRange(playlistId, entryId)
        compact(playlistId, entryId)
    }

    open suspend fun advanceByRange(playlistId: Long, count: Long) =
        advanceByRange(this, playlistId, count)

    open suspend fun replaceIds(playlistId: Long, collection: Collection<Long>) {
        // Reindexing after the insert gives the new rows contiguous order values.
        insertIds(playlistId, collection)
        reindexTracksAsync(playlistId)
    }

    suspend fun hasMedia(playlistId: Long, limit: Long): Boolean =
        getFirstTrackId(playlistId, limit)?.let { it > 0L } == true

    open suspend fun moveTrack(playlistId: Long, targetPlaylistId: Long, newOrder: Long) =
        moveIfNeeded(this, playlistId, targetPlaylistId, newOrder)

    open suspend fun findTrackIndexAsync(playlist: Playlist, order: String, index: Int) =
        findTrackIndex(this, playlist, order, index)

    open suspend fun fillGapBefore(minimumRequired: Long, gap: Long, fill: Long) {
        // Either a zero fill or a zero gap ends the call before any slot is reserved.
        if (fill <= 0L || gap <= 0L) {
            return
        }
        // The target position never goes past minimumRequired
        var target = alignToBoundary(gap)
        if (target >= minimumRequired) {
            target = minimumRequired
        }
        reserveRange(gap, target, 1L)
        moveRange(gap, fill, target)
    }

    open suspend fun updateAllPositiveAsync(collection: Collection<Long>, entryId: Long) =
        updateAllPositive(this, collection, entryId)

    open suspend fun updateIdsAsync(array: LongArray, playlistId: Long) =
        updateIds(this, array, playlistId)

    open suspend fun updateIdsCheckedAsync(array: LongArray, playlistId: Long) =
        updateIdsChecked(this, array, playlistId)

    open suspend fun updateWithSequenceAsync(playlistId: Long, list: List<Long>) {
        updateWithSequence(this, playlistId, list)
    }

    open suspend fun reindexTracksAsync(playlistId: Long) =
        reindexTracks(this, playlistId)

    companion object {
        private suspend fun advanceByRange(playbackQueue: PlaylistTrackDao, playlistId: Long, count: Long) {
            playbackQueue.shiftRange(playlistId, count)
            playbackQueue.reindexTracksAsync(playlistId)
        }

        private suspend fun moveIfNeeded(
            playbackQueue: PlaylistTrackDao,
            playlistId: Long,
            targetPlaylistId: Long,
            newOrder: Long,
        ) {
            // The position is read before deleteAndRefresh removes the row. A null or non-positive
            // position leaves the playlist unchanged.
            val position = playbackQueue.getPosition(playlistId, targetPlaylistId)
            if (position == null || position <= 0L) {
                return
            }
            playbackQueue.deleteAndRefresh(playlistId, targetPlaylistId)
            // Arguments go in as minimumRequired = newOrder, gap = playlistId, fill = position, so
            // the old position captured before the delete becomes the fill count.
            playbackQueue.fillGapBefore(newOrder, playlistId, position)
        }

        private suspend fun findTrackIndex(
            playlist: PlaylistTrackDao,
            source: Playlist,
            order: String,
            index: Int,
        ): Int {
            var foundIndex = -1
            playlist.queryTracks(
                SimpleSQLiteQuery(buildString {
                    append("SELECT ")
                    append(source.buildQuery().selectClause())
                    append(" FROM ")
                    append(source.buildQuery().fromClause())

                    // The WHERE keyword is added only for a non-blank clause, so an empty filter
                    // selects every row.
                    if (!source.buildQuery().whereClause.isNullOrBlank()) {
                        append(" WHERE ")
                        append(source.buildQuery().whereClause)
                    }

                    append(" ORDER BY ")
                    append(order)
                }),
            ).forEachIndexed { position, entry ->
                val entryPosition = entry.position
                if (entryPosition == index) {
                    // Only an exact match is recorded, so the result is either index itself or -1.
                    // A later duplicate overwrites an earlier one.
                    foundIndex = entryPosition
                }
                // Every returned row is renumbered to its place in this ordering, whether or not
                // it matched.
                playlist.updateOrder(position, entry.trackId)
            }
            return foundIndex
        }

        private suspend fun updateAllPositive(
            playbackQueue: PlaylistTrackDao,
            collection: Collection<Long>,
            entryId: Long,
        ) {
            if (entryId <= 0L) {
                return
            }
            // Non-positive values are dropped before indexing, so targets stay contiguous: [5, 0,
            // 7] moves 5 to 0 and 7 to 1.
            collection.filter { it > 0L }.forEachIndexed { index, value ->
                playbackQueue.moveRange(entryId, value, index.toLong())
            }
        }

        private suspend fun updateIds(
            playbackQueue: PlaylistTrackDao,
            array: LongArray,
            playlistId: Long,
        ) {
            array.forEachIndexed { index, value ->
                playbackQueue.moveRange(playlistId, value, index.toLong())
            }
        }

        private suspend fun updateIdsChecked(
            playbackQueue: PlaylistTrackDao,
            array: LongArray,
            playlistId: Long,
        ) {
            // All slots 0 until array.size are reserved before any row is moved into them.
            playbackQueue.reserveRange(playlistId, 0L, array.size.toLong())
            array.forEachIndexed { index, value ->
                playbackQueue.moveRange(playlistId, value, index.toLong())
            }
        }

        private suspend fun updateWithSequence(
            playlistQueue: PlaylistTrackDao,
            playlistId: Long,
            collection: List<Long>,
        ) {
            // Targets start at 1 here, while updateIds and updateIdsChecked start at 0: [a, b]
            // goes to 1 and 2.
            var index = 1L
            for (value in collection) {
                playlistQueue.moveRange(playlistId, value, index)
                index++
            }
        }

        private suspend fun reindexTracks(playlistQueue: PlaylistTrackDao, playlistId: Long) {
            val ids = playlistQueue.getTrackIds(playlistId)
            // Positions become 0 to n-1 in the order getTrackIds returns.
            ids.forEachIndexed { index, value ->
                playlistQueue.updateOrder(index, value)
            }
        }

        private suspend fun checkEach(playbackQueue: PlaylistTrackDao, ids: List<Long>) {
            for (id in ids) {
                playbackQueue.reindexTracksAsync(id)
            }
        }
    }
}
