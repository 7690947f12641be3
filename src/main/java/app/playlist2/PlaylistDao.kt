/*
 * Gives Room access to the playlist table, plus the playlist_track and download tables. Most
 * methods are annotated queries that Room generates. The hand-written helpers run raw SQL through
 * database() using execute, queryLong and queryString. getOrCreateFavoritesPlaylist chains a
 * lookup, an insert and a second lookup. The extension functions at the end turn a nullable id
 * lookup into a yes-or-no answer.
 */
package app.playlist2

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update
import app.types.CategoryType
import app.types.PlaylistType
import app.model2.HistoryEntry
import app.model2.Playlist
import androidx.room.RoomDatabase
import androidx.sqlite.db.SimpleSQLiteQuery

/**
 * Abstract so that Room implements the annotated members, while the concrete helpers reach the
 * same database through database().
 */
@Dao
abstract class PlaylistDao {

    /**
     * Returns only rows whose is_saved equals 2, which updateAddedCount can set, sorted
     * alphabetically by category_name.
     */
    @Query("SELECT playlist_id, category_name, category_title, category_image FROM playlist WHERE is_saved = 2 ORDER BY category_name ASC")
    abstract suspend fun getAll(): List<HistoryEntry>

    /**
     * Writes title into category_name of the matching row; an unknown id updates nothing.
     */
    @Query("UPDATE playlist SET category_name = :title WHERE playlist_id = :categoryId")
    abstract suspend fun updateDescription(title: String, categoryId: Long)

    /**
     * Stores the timestamp string in the lastplayed column.
     */
    @Query("UPDATE playlist SET lastplayed = :timestamp WHERE playlist_id = :categoryId")
    abstract suspend fun updateUserFilter(timestamp: String, categoryId: Long)

    /**
     * Room returns the rowid of the inserted row.
     */
    @Insert
    abstract suspend fun insertPlaylist(playlist: Playlist): Long

    /**
     * Not suspend, so the caller picks the thread; it reads seven columns of one row.
     */
    @Query("SELECT category_name, category_title, category_image, description, playlist_id, is_saved, last_update FROM playlist WHERE playlist_id = :id")
    abstract fun getPlaylistById(id: Long): Playlist

    /**
     * The row with the lowest playlist_id, or null when the table is empty.
     */
    @Query("SELECT * FROM playlist ORDER BY playlist_id ASC LIMIT 1")
    abstract suspend fun getQueuePlaylist(): Playlist?

    @Query("SELECT playlist_name FROM playlist WHERE playlist_id = :categoryId")
    abstract suspend fun getPlaylistContinuation(categoryId: Long): String?

    @Query("UPDATE playlist SET last_update = :lastUpdate WHERE playlist_id = :id")
    abstract suspend fun updateModifiedDate(id: Long, lastUpdate: Long = System.currentTimeMillis())

    /**
     * Matches on playlist_name; the return type is non-null Long.
     */
    @Query("SELECT playlist_id FROM playlist WHERE playlist_name = :name")
    abstract suspend fun getIdByDescription(name: String): Long

    /**
     * Counts playlist rows with this id whose track_id is not null.
     */
    @Query("SELECT count(track_id) FROM playlist WHERE playlist_id = :id")
    abstract suspend fun getCreatedDate(id: Long): Long

    /**
     * Empties the whole playlist table.
     */
    @Query("DELETE FROM playlist")
    abstract suspend fun deleteCurrentQueue()

    /**
     * Room matches the row by the entity's primary key and overwrites its columns.
     */
    @Update
    abstract suspend fun updatePlaylist(playlist: Playlist)

    /**
     * Sets is_saved to status; getAll lists rows whose value is 2.
     */
    @Query("UPDATE playlist SET is_saved = :status WHERE playlist_id = :id")
    abstract suspend fun updateAddedCount(id: Long, status: Int)

    /**
     * Returns the playlist_name stored for a playlist_path, or null when no row matches.
     */
    @Query("SELECT playlist_name FROM playlist WHERE playlist_path = :path")
    abstract suspend fun getChannelIdByDescription(path: String): String?

    @Query("SELECT parent_id FROM playlist WHERE playlist_id = :id")
    abstract suspend fun getTimestamp(id: Long): Long?

    @Query("SELECT count(track_id) FROM playlist_track WHERE playlist_id = :id")
    abstract suspend fun getAddedCount(id: Long): Int

    /**
     * Looks up the id by playlist_path.
     */
    @Query("SELECT playlist_id FROM playlist WHERE playlist_path = :path")
    abstract suspend fun getIdByChannelId(path: String): Long

    @Query("SELECT playlist_id FROM playlist")
    abstract suspend fun getUserPlaylistIds(): List<Long>

    /**
     * Deletes at most one row, since it matches a single playlist_id.
     */
    @Query("DELETE FROM playlist WHERE playlist_id = :id")
    abstract suspend fun deleteById(id: Long)

    /**
     * Room expands the array into the IN list; an empty array matches no rows.
     */
    @Query("DELETE FROM playlist WHERE playlist_id IN (:ids)")
    abstract suspend fun deleteByIds(ids: LongArray)

    /**
     * With duplicate name/type pairs, LIMIT 1 returns just one of them.
     */
    @Query("SELECT * FROM playlist WHERE playlist_name = :name AND user_filter = :type LIMIT 1")
    abstract suspend fun getPlaylistByNameAndType(name: String, type: String): Playlist?

    @Query("SELECT playlist_id FROM playlist WHERE playlist_name = :name AND user_filter = :type LIMIT 1")
    abstract suspend fun getIdByNameAndType(name: String, type: String): Long?

    @Query("UPDATE download SET status_download = :status WHERE playlist_id = :categoryId")
    abstract suspend fun updateTrackCount(categoryId: Long, status: Int)

    /**
     * Used by existsByName; null when no row has this playlist_name.
     */
    @Query("SELECT playlist_id FROM playlist WHERE playlist_name = :name LIMIT 1")
    abstract suspend fun getIdByAdditionalInfo(name: String): Long?

    /** The database this DAO runs its statements on. */
    abstract fun database(): RoomDatabase

    /**
     * The vararg arrives as an array, and its values bind to the ? placeholders in order.
     */
    private fun execute(sql: String, vararg args: Any?) =
        database().openHelper.writableDatabase.execSQL(sql, args)

    /**
     * Reads the first column of the first row; returns null when there is no row or the value is
     * SQL NULL.
     */
    private fun queryLong(sql: String, vararg args: Any?): Long? =
        database().query(SimpleSQLiteQuery(sql, args)).use { if (it.moveToFirst() && !it.isNull(0)) it.getLong(0) else null }

    /**
     * Same as queryLong, but reads the value as a String.
     */
    private fun queryString(sql: String, vararg args: Any?): String? =
        database().query(SimpleSQLiteQuery(sql, args)).use { if (it.moveToFirst() && !it.isNull(0)) it.getString(0) else null }

    /** Drops the playlist's rows at or past its stored track_count: leftovers of a page that was not saved. */
    suspend fun deleteEntriesAfter(playlistId: Long) = execute(
        "delete from playlist_track where playlist_id = ? and position >= (select track_count from playlist where id = ?)",
        playlistId, playlistId
    )

    /**
     * When several rows share the name, ordering by id descending returns the newest one.
     */
    suspend fun findIdByName(name: String): Long? =
        queryLong("select id from playlist where name = ? order by id desc limit 1", name)

    /** playlist_track row ids, playlist by playlist, in their current order. */
    suspend fun getTrackIdsInOrder(): List<Long> =
        database().query(SimpleSQLiteQuery("select id from playlist_track order by playlist_id, position, id")).use {
            // Walks the cursor, collecting the first column of every row.
            val ids = ArrayList<Long>()
            while (it.moveToNext()) ids.add(it.getLong(0))
            ids
        }

    /** The number of the last result page stored for a search playlist (its position column). */
    suspend fun getPage(playlistId: Long): Int? =
        queryLong("select position from playlist where id = ?", playlistId)?.toInt()


    /**
     * Finds the USER playlist named Favorites and creates it if it is missing. Returns null only
     * if the second lookup also finds nothing.
     */
    suspend fun getOrCreateFavoritesPlaylist() :  Playlist? {
        val name = CategoryType.Favorites.toString()
        val type = PlaylistType.USER.toString()

        // 1. Искаме съществуващия Favorites
        val existing = getPlaylistByNameAndType(name, type)
        // An existing row is returned unchanged, so repeated calls do not insert again.
        if (existing != null) {
            return existing
        }

        // 2. Създаваме нов Favorites
        val newPlaylist = Playlist(
            name = CategoryType.Favorites.toString(),
            createdDate = 64060488000000L,
            type = PlaylistType.USER.toString()
        )

        // The returned rowid is ignored; the row is fetched again by name and type.
        insertPlaylist(newPlaylist)

        // 3. Връщаме създадения обект
        return getPlaylistByNameAndType(name, type)
    }


    /** Stores the number of the last result page of a search playlist (read back by getPage). */
    suspend fun updatePage(playlistId: Long, page: Int) =
        execute("update playlist set position = ? where id = ?", page, playlistId)

    /** Renames the playlist; a search playlist is named by its query, which findIdByName looks up. */
    suspend fun updateName(name: String, playlistId: Long) =
        execute("update playlist set name = ? where id = ?", name, playlistId)
}

/**
 * A missing id counts as 0, so only a positive id means the name exists; for example, id 5 gives
 * true and null gives false.
 */
suspend fun PlaylistDao.existsByName(name: String): Boolean {
    val id = getIdByAdditionalInfo(name)
    return (id ?: 0) > 0
}

/**
 * Same rule as existsByName, matching on both name and type.
 */
suspend fun PlaylistDao.existsByNameAndType(name: String, type: PlaylistType): Boolean {
    val id = getIdByNameAndType(name, type.toString())
    return (id ?: 0) > 0
}
