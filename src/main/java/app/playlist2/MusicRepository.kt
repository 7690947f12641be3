package app.playlist2

import app.constants.lowercasePath
import app.model.TrackInfo
import app.model.TrackItem
import app.model2.ArtistArt
import app.model2.AlbumSummary
import app.model2.ArtistSummary
import app.model2.PlaylistInfo
import app.model2.TrackArtInfo
import app.model2.PlaylistTrack
import androidx.sqlite.db.SimpleSQLiteQuery
import androidx.sqlite.db.SupportSQLiteQuery
import app.constants.AppUtil
import app.youtube.playlist.YouTubeTrack

/**
 * Storage for artists, albums, playlists, folders and tracks; the concrete methods combine the
 * abstract lookups and inserts.
 */
abstract class MusicRepository {

    abstract suspend fun getArtists(): List<@JvmSuppressWildcards AlbumSummary>
    abstract suspend fun getAlbums(): List<PlaylistInfo>
    abstract suspend fun getPlaylists(): List<@JvmSuppressWildcards TrackArtInfo>
    abstract suspend fun getPlaylistsFor(query: SupportSQLiteQuery): List<@JvmSuppressWildcards TrackArtInfo>
    abstract suspend fun getTagNames(key: String): List<String>
    abstract suspend fun getGenres(): List<ArtistSummary>
    abstract suspend fun getTrackTags(query: SupportSQLiteQuery): List<@JvmSuppressWildcards PlaylistTrack>
    abstract suspend fun getFavorites(): List<ArtistSummary>
    abstract suspend fun getHistory(): List<ArtistArt>

    abstract suspend fun getFolder(id: Long): TrackItem?
    abstract suspend fun getFolders(id: Long): List<TrackItem>
    abstract suspend fun getFolderItems(query: SupportSQLiteQuery): List<TrackItem>

    abstract suspend fun getPathsByKey(key: String): List<String>
    abstract suspend fun getNames(): List<String>
    abstract suspend fun getIdsByName(name: String): List<Long>
    abstract suspend fun getNamesByKey(key: String): List<String>
    abstract suspend fun getAllEntries(): List<YouTubeTrack>
    abstract fun findEntry(path: String, name: String): YouTubeTrack?
    abstract suspend fun getEntriesByKey(key: String): List<YouTubeTrack>
    abstract suspend fun getEntriesByName(name: String): List<YouTubeTrack>
    abstract suspend fun getEntriesByPath(path: String): List<YouTubeTrack>

    abstract fun findTrack(artist: String?, name: String): TrackInfo?
    abstract suspend fun getEntriesById(id: Long): List<YouTubeTrack>
    abstract suspend fun getEntriesByTag(tag: String): List<YouTubeTrack>

    abstract suspend fun updateDuration(key: String, v: Long)
    abstract suspend fun updateOrder(key: String, v: Int, m: Long)
    abstract suspend fun setFlag(key: String, v: Long)
    abstract suspend fun updateTimestamp(duration: Long, id: Long)

    abstract suspend fun saveEntry(key: String, lowerKey: String, v: Long)
    abstract suspend fun deleteByKey(key: String)

    abstract suspend fun insertTracks(items: Collection<TrackInfo>): List<Long>
    abstract suspend fun insertEntry(entry: YouTubeTrack): Long
    abstract suspend fun insertTrack(entry: TrackInfo): Long

    /**
     * Stores a setting under both its key and its lowercased path form; the flag is set first,
     * only when warn is true.
     */
    open suspend fun updateSetting(key: String, v: Long, warn: Boolean) {
        if (warn) setFlag(key, v)
        // The lowercased form lets later lookups ignore case in the key.
        val lowerKey = lowercasePath(key)
        saveEntry(key, lowerKey, v)
    }

    // Returns the stored entry for each item, inserting the ones not found by their file path.
    open suspend fun resolveEntryList(list: List<YouTubeTrack>): List<YouTubeTrack> =
        list.map { entry ->
            findEntry(entry.path, AppUtil.buildRelativeFilePath(entry.artist, entry.title + ".mp3"))
                ?: entry.also { entry.id = insertEntry(entry) }
        }

    // Returns the stored track for each item, inserting the ones not found by their file path.
    open suspend fun resolveTrackList(list: List<TrackInfo>): List<TrackInfo> =
        list.map { entry ->
            val artist = entry.artist
            // A blank or missing album artist falls back to "unknown", so the lookup path always
            // has a folder part.
            val path = entry.albumArtist
                ?.takeIf { it.isNotBlank() } ?: "unknown"
            // The lookup name is built from the album artist folder and the genre value with
            // ".mp3" added, e.g. "unknown" and "Live" give the relative path for "Live.mp3" under
            // "unknown".
            // The entry holds the key in artist, the artist in albumArtist and the title in genre
            // (as findTrack reads a row); the insert writes path, artist and title, and no genre.
            findTrack(artist, AppUtil.buildRelativeFilePath(path, entry.genre + ".mp3"))
                ?: entry.also { entry.id = insertTrack(entry.apply { this.path = artist; title = genre; genre = ""; this.artist = albumArtist }) }
        }

    /**
     * A null collection does nothing; each key is deleted one call at a time, in iteration order,
     * so a failure midway leaves earlier keys already deleted.
     */
    open suspend fun deleteAllKeys(keys: Collection<String>?) {
        keys?.forEach { deleteByKey(it) }
    }

    /** Every track stored under a file path (the file browser's tree), path in [TrackItem.key]. */
    open suspend fun getAllTracks(): List<TrackItem> =
        getFolderItems(SimpleSQLiteQuery("select * from track where path like '/%'"))
}
