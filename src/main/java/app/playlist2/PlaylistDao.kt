package app.playlist2

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update
import app.types.CategoryType
import app.types.PlaylistType
import app.model2.HistoryEntry
import app.model2.Playlist

@Dao
abstract class PlaylistDao {

    @Query("SELECT playlist_id, category_name, category_title, category_image FROM playlist WHERE is_saved = 2 ORDER BY category_name ASC")
    abstract suspend fun getPlaylistSummaries(): List<HistoryEntry>

    @Query("UPDATE playlist SET category_name = :title WHERE playlist_id = :categoryId")
    abstract suspend fun updateDescription(title: String, categoryId: Long)

    @Query("UPDATE playlist SET lastplayed = :timestamp WHERE playlist_id = :categoryId")
    abstract suspend fun updateUserFilter(timestamp: String, categoryId: Long)

    @Insert
    abstract suspend fun insertPlaylist(playlist: Playlist): Long

    @Query("SELECT category_name, category_title, category_image, description, playlist_id, is_saved, last_update FROM playlist WHERE playlist_id = :id")
    abstract fun getPlaylistById(id: Long): Playlist

    @Query("SELECT * FROM playlist ORDER BY playlist_id ASC LIMIT 1")
    abstract suspend fun getCurrentQueue(): Playlist?

    @Query("SELECT playlist_name FROM playlist WHERE playlist_id = :categoryId")
    abstract suspend fun getUserFilter(categoryId: Long): String

    @Query("UPDATE playlist SET last_update = :lastUpdate WHERE playlist_id = :id")
    abstract suspend fun updateModifiedDate(id: Long, lastUpdate: Long = System.currentTimeMillis())

    @Query("SELECT playlist_id FROM playlist WHERE playlist_name = :name")
    abstract suspend fun getIdByDescription(name: String): Long

    @Query("SELECT count(track_id) FROM playlist WHERE playlist_id = :id")
    abstract suspend fun getCreatedDate(id: Long): Long

    @Query("DELETE FROM playlist")
    abstract suspend fun deleteCurrentQueue()

    @Update
    abstract suspend fun updatePlaylist(playlist: Playlist)

    @Query("UPDATE playlist SET is_saved = :status WHERE playlist_id = :id")
    abstract suspend fun updateAddedCount(id: Long, status: Int)

    @Query("SELECT playlist_name FROM playlist WHERE playlist_path = :path")
    abstract suspend fun getChannelIdByDescription(path: String): String?

    @Query("SELECT parent_id FROM playlist WHERE playlist_id = :id")
    abstract suspend fun getModifiedDate(id: Long): Long?

    @Query("SELECT count(track_id) FROM playlist_track WHERE playlist_id = :id")
    abstract suspend fun getAddedCount(id: Long): Int

    @Query("SELECT playlist_id FROM playlist WHERE playlist_path = :path")
    abstract suspend fun getIdByChannelId(path: String): Long

    @Query("SELECT playlist_id FROM playlist")
    abstract suspend fun getUserPlaylistIds(): List<Long>

    @Query("DELETE FROM playlist WHERE playlist_id = :id")
    abstract suspend fun deleteById(id: Long)

    @Query("DELETE FROM playlist WHERE playlist_id IN (:ids)")
    abstract suspend fun deleteByIds(ids: LongArray)

    @Query("SELECT * FROM playlist WHERE playlist_name = :name AND user_filter = :type LIMIT 1")
    abstract suspend fun getPlaylistByNameAndType(name: String, type: String): Playlist?

    @Query("SELECT playlist_id FROM playlist WHERE playlist_name = :name AND user_filter = :type LIMIT 1")
    abstract suspend fun getIdByNameAndType(name: String, type: String): Long?

    @Query("UPDATE download SET status_download = :status WHERE playlist_id = :categoryId")
    abstract suspend fun updateTrackCount(categoryId: Long, status: Int)

    @Query("SELECT playlist_id FROM playlist WHERE playlist_name = :name LIMIT 1")
    abstract suspend fun getIdByAdditionalInfo(name: String): Long?

    suspend fun getOrCreateFavoritesPlaylist() :  Playlist? {
        val name = CategoryType.Favorites.toString()
        val type = PlaylistType.USER.toString()

        // 1. Искаме съществуващия Favorites
        val existing = getPlaylistByNameAndType(name, type)
        if (existing != null) {
            return existing
        }

        // 2. Създаваме нов Favorites
        val newPlaylist = Playlist(
            name = CategoryType.Favorites.toString(),
            createdDate = 64060488000000L,
            type = PlaylistType.USER.toString()
        )

        insertPlaylist(newPlaylist)

        // 3. Връщаме създадения обект
        return getPlaylistByNameAndType(name, type)
    }

}

suspend fun PlaylistDao.existsByName(name: String): Boolean {
    val id = getIdByAdditionalInfo(name)
    return (id ?: 0) > 0
}

suspend fun PlaylistDao.existsByNameAndType(name: String, type: PlaylistType): Boolean {
    val id = getIdByNameAndType(name, type.toString())
    return (id ?: 0) > 0
}
