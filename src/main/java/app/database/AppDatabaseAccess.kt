/*
 * Holds the app's single Room database handle and the operations that keep playlists, tracks and
 * their link rows consistent. The object's init builds the database on first access. It registers
 * three hand-written schema migrations and an onCreate callback that installs the same delete
 * triggers the migrations leave behind. The suspend helpers work through the DAOs: they resolve
 * tracks into local rows, write playlist_track links with consecutive positions, and then renumber
 * or trim entries. Several helpers depend on call order, such as clearing a playlist's links
 * before inserting new ones, or writing the new playlist id back into the group before linking
 * tracks.
 */
package app.database

import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import app.ui.handlers.AppHolder
import com.cydaria.database.room.AppDatabase
import app.model2.Playlist
import java.util.regex.Pattern
import app.model.SongGroup
import app.types.CategoryType
import app.types.PlaylistType
import app.youtube.playlist.YouTubeTrack

object AppDatabaseAccess {
    /**
     * Assigned only in the init block below. Any code that reaches this property through the
     * object has already triggered that init, so it sees a built database.
     */
    lateinit var database: AppDatabase
        private set

    private val MIGRATION_6_7 = Migration6To7()
    private val MIGRATION_7_8 = Migration7To8()
    private val MIGRATION_8_9 = Migration8To9()

    /**
     * Rebuilds playlist and playlist_track with SQLite's rename, create, copy and drop sequence,
     * because SQLite cannot change column constraints in place. Each table keeps its ids and data,
     * and its triggers are then recreated against the new tables.
     */
    private class Migration6To7 : Migration(6, 7) {
        override fun migrate(database: SupportSQLiteDatabase) {
            database.execSQL("PRAGMA foreign_keys=off;")
            // The trigger is dropped before the rename, so renaming the table cannot carry it over
            // to playlist_old. It is recreated at the end against the new table.
            database.execSQL("drop trigger if exists playlist_delete_trigger;")
            database.execSQL("ALTER TABLE playlist RENAME TO playlist_old;")
            database.execSQL("""create table if not exists playlist
                   (
                       id                integer primary key autoincrement not null,
                       root              text    default null,
                       name              text    default '' not null,
                       art               text    default '' not null,
                       modified_date     integer default 0 not null,
                       created_date      integer default 0 not null,
                       type              text    default 'USER' not null,
                       type_filter       text    default '' not null,
                       f_additional_info text    default null,
                       user_filter       text    default '',
                       yt_created_date   integer default 0 not null,
                       yt_modified_date  integer default 0 not null,
                       youtube_id        text    default '' not null,
                       channel_id        text    default '' not null,
                       description       text    default '' not null,
                       position          integer default 0 not null,
                       track_count       integer default 0 not null,
                       added_count       integer default 0 not null
                   );""")
            // The column list is named on both sides, so the copy does not depend on the column
            // order of the old table.
            database.execSQL("""INSERT INTO playlist (id, root, name, art, modified_date, created_date, type, type_filter, f_additional_info, user_filter, yt_created_date, yt_modified_date, youtube_id, channel_id, description, position, track_count, added_count)
                   SELECT id, root, name, art, modified_date, created_date, type, type_filter, f_additional_info, user_filter, yt_created_date, yt_modified_date, youtube_id, channel_id, description, position, track_count, added_count
                   FROM playlist_old;""")
            database.execSQL("drop table if exists playlist_old")
            database.execSQL("drop trigger if exists playlist_track_delete_trigger")
            // Indexes follow a renamed table but keep their names. Dropping them here frees
            // media_idindex and playlist_idindex, so the create statements below build fresh
            // indexes on the new playlist_track.
            database.execSQL("drop index if exists media_idindex;")
            database.execSQL("drop index if exists playlist_idindex;")
            database.execSQL("ALTER TABLE playlist_track RENAME TO playlist_track_old;")
            database.execSQL("""create table if not exists playlist_track
                    (
                        id           integer primary key autoincrement not null,
                        playlist_id  integer default 0 not null,
                        media_id     integer default 0 not null,
                        position     integer default 0 not null,
                        created_date integer default 0 not null,
                        foreign key (playlist_id) references playlist (id) on delete cascade,
                        foreign key (media_id) references track (id) on delete cascade
                    );""")
            database.execSQL("create index if not exists media_idindex on playlist_track (media_id);")
            database.execSQL("create index if not exists playlist_idindex on playlist_track (playlist_id);")
            database.execSQL("""INSERT INTO playlist_track (id, media_id, playlist_id, position, created_date)
                   SELECT id, media_id, playlist_id, position, created_date
                   FROM playlist_track_old;""")
            database.execSQL("drop table if exists playlist_track_old")
            // Recreated only after both tables exist again. Deleting a playlist first removes its
            // bookmark rows and its playlist_track rows.
            database.execSQL("""create trigger if not exists playlist_delete_trigger before delete on playlist for each row 
begin
    delete from bookmark where playlist_id = old.id;
    delete from playlist_track where playlist_id = old.id;
end
""")
            // A removed playlist_track row takes the bookmark rows whose entry_id points to it.
            // This also fires for the rows deleted by the playlist trigger above.
            database.execSQL("""create trigger if not exists playlist_track_delete_trigger before delete on playlist_track for each row 
begin
    delete from bookmark where entry_id = old.id;
end""")
            database.execSQL("PRAGMA foreign_keys=on;")
        }
    }

    /**
     * Rebuilds the track table with the same rename, create, copy and drop sequence. It then adds
     * a unique index on path.
     */
    private class Migration7To8 : Migration(7, 8) {
        override fun migrate(database: SupportSQLiteDatabase) {
            database.execSQL("PRAGMA foreign_keys=off;")
            database.execSQL("drop trigger if exists track_delete_trigger;")
            database.execSQL("ALTER TABLE track RENAME TO track_old;")
            database.execSQL("""create table track
                (
                    id               INTEGER primary key autoincrement,
                    path             TEXT    default '' not null,
                    duration         INTEGER default 0 not null,
                    artist           TEXT    default '' not null,
                    album            TEXT    default '' not null,
                    title            TEXT    default '' not null,
                    title_lower      TEXT    default '' not null,
                    artist_lower     TEXT    default '' not null,
                    album_lower      TEXT    default '' not null,
                    genre_lower      TEXT    default '' not null,
                    genre            TEXT    default '' not null,
                    track_number_int INTEGER default 0 not null,
                    disk_number      TEXT    default '' not null,
                    lyrics           TEXT    default '' not null,
                    rating           INTEGER default 0 not null,
                    play_count       INTEGER default 0 not null,
                    album_art_web    TEXT    default '' not null,
                    scanned          INTEGER default 0 not null,
                    listened         INTEGER default 0 not null,
                    flag             INTEGER default 0 not null,
                    album_art        TEXT    default '' not null,
                    visible          INTEGER default 1 not null,
                    type             TEXT    default '' not null,
                    name             TEXT    default '' not null,
                    published        INTEGER default 0 not null,
                    modified         INTEGER default 0 not null,
                    sort_path        TEXT    default '' not null,
                    artist_art_web   TEXT    default '' not null,
                    artist_art       TEXT    default '' not null,
                    duration_text    TEXT    default '',
                    coverart_path    TEXT    default '' not null,
                    tags             TEXT    default '' not null,
                    download_status  INTEGER default 0 not null,
                    license          TEXT    default '' not null,
                    description      TEXT    default '' not null,
                    provider         INTEGER default 0,
                    content_path     TEXT    default ''
                );""")
            database.execSQL("""INSERT INTO track (id, path, duration, artist, album, title, title_lower, artist_lower, album_lower, genre_lower, genre, track_number_int, disk_number, lyrics, rating, play_count, album_art_web, scanned, listened, flag, album_art, visible, type, name, published, modified, sort_path, artist_art_web, artist_art, duration_text, coverart_path, tags, download_status, license, description, provider, content_path)
                   SELECT id, path, duration, artist, album, title, title_lower, artist_lower, album_lower, genre_lower, genre, track_number_int, disk_number, lyrics, rating, play_count, album_art_web, scanned, listened, flag, album_art, visible, type, name, published, modified, sort_path, artist_art_web, artist_art, duration_text, coverart_path, tags, download_status, license, description, provider, content_path
                   FROM track_old;""")
            database.execSQL("drop table if exists track_old")
            database.execSQL("""create trigger if not exists track_delete_trigger before delete on track for each row 
begin
    delete from bookmark where media_id = old.id;
    delete from playlist_track where media_id = old.id;
end""")
            // The index is built after the copy, so from version 8 on no two tracks can share a
            // path. The statement raises if any copied rows already repeat a path.
            database.execSQL("create unique index ind_filename on track (path)")
            database.execSQL("PRAGMA foreign_keys=on;")
        }
    }

    /**
     * Makes no column changes. It drops all three triggers and both playlist_track indexes,
     * rebuilds playlist_track with its foreign keys declared against playlist and track again, and
     * recreates every trigger. A version 9 database ends up with the same triggers that onCreate
     * installs on a fresh one.
     */
    private class Migration8To9 : Migration(8, 9) {
        override fun migrate(database: SupportSQLiteDatabase) {
            database.execSQL("PRAGMA foreign_keys=off;")
            database.execSQL("drop trigger if exists playlist_delete_trigger;")
            database.execSQL("drop trigger if exists playlist_track_delete_trigger")
            database.execSQL("drop trigger if exists track_delete_trigger")
            database.execSQL("drop index if exists media_idindex;")
            database.execSQL("drop index if exists playlist_idindex;")
            database.execSQL("ALTER TABLE playlist_track RENAME TO playlist_track_old;")
            database.execSQL("""create table if not exists playlist_track
                    (
                        id           integer primary key autoincrement not null,
                        playlist_id  integer default 0 not null,
                        media_id     integer default 0 not null,
                        position     integer default 0 not null,
                        created_date integer default 0 not null,
                        foreign key (playlist_id) references playlist (id) on delete cascade,
                        foreign key (media_id) references track (id) on delete cascade
                    );""")
            database.execSQL("create index if not exists media_idindex on playlist_track (media_id);")
            database.execSQL("create index if not exists playlist_idindex on playlist_track (playlist_id);")
            database.execSQL("""INSERT INTO playlist_track (id, media_id, playlist_id, position, created_date)
                   SELECT id, media_id, playlist_id, position, created_date
                   FROM playlist_track_old;""")
            database.execSQL("drop table if exists playlist_track_old")
            database.execSQL("""create trigger if not exists playlist_delete_trigger before delete on playlist for each row 
begin
    delete from bookmark where playlist_id = old.id;
    delete from playlist_track where playlist_id = old.id;
end
""")
            database.execSQL("""create trigger if not exists playlist_track_delete_trigger before delete on playlist_track for each row 
begin
    delete from bookmark where entry_id = old.id;
end""")
            database.execSQL("""create trigger if not exists track_delete_trigger before delete on track for each row 
begin
    delete from bookmark where media_id = old.id;
    delete from playlist_track where media_id = old.id;
end""")
            database.execSQL("PRAGMA foreign_keys=on;")
        }
    }

    /**
     * Runs once, on first access to the object. It needs AppHolder.getInstance() to already return
     * a usable context.
     */
    init {
        val builder = Room.databaseBuilder(
            AppHolder.getInstance(),
            AppDatabase::class.java,
            "freemusic.db"
        )

        // Room calls onCreate only when the database file is first created; upgraded databases get
        // their triggers from the migrations instead. The three statements match those the
        // migrations create, so fresh and upgraded databases behave the same on delete.
        val callback = object : RoomDatabase.Callback() {
            override fun onCreate(db: SupportSQLiteDatabase) {
                db.execSQL("""create trigger if not exists playlist_delete_trigger before delete on playlist for each row 
begin
    delete from bookmark where playlist_id = old.id;
    delete from playlist_track where playlist_id = old.id;
end
""")

                db.execSQL("""create trigger if not exists playlist_track_delete_trigger before delete on playlist_track for each row 
begin
    delete from bookmark where entry_id = old.id;
end""")

                db.execSQL("""create trigger if not exists track_delete_trigger before delete on track for each row 
begin
    delete from bookmark where media_id = old.id;
    delete from playlist_track where media_id = old.id;
end""")
            }
        }

        // Apply the callback to the database builder
        builder.addCallback(callback)


        // Migrations chain 6→7→8→9. When no path of registered migrations reaches the current
        // version, for example from a version below 6, fallbackToDestructiveMigration lets Room
        // drop and recreate the tables, and their data is lost. Multi-instance invalidation passes
        // table-change notifications to other instances of this database.
        database = builder
            .fallbackToDestructiveMigration()
            .enableMultiInstanceInvalidation()
            .addMigrations(MIGRATION_6_7)
            .addMigrations(MIGRATION_7_8)
            .addMigrations(MIGRATION_8_9)
            .build()
    }

    /**
     * Resolves [items] against the local database, links the resolved tracks to the
     * playlist starting at [startPosition] and returns the resolved list.
     */
    suspend fun cacheTracksInLocalDb(
        items: List<YouTubeTrack>,
        playlistId: Long,
        startPosition: Int
    ): List<YouTubeTrack> {
        // 1. Resolve the entries against the local database
        val resolved = database.trackDao().resolveEntryList(items)

        // 2. Link the resolved tracks to the playlist
        var position = startPosition
        // Positions are consecutive from startPosition. With startPosition 10 and three resolved
        // tracks, the links get positions 10, 11 and 12, in the order resolveEntryList returns
        // them.
        resolved.toMutableList().forEach {
            database.playlistTrackDao().insertTrack(playlistId, it.id, position.toLong())
            ++position
        }

        // 3. Delete stale rows
        database.playlistDao().deleteEntriesAfter(playlistId)

        // The resolved list goes back to the caller instead of items, so callers work with the ids
        // the local database assigned.
        return resolved
    }

    /**
     * Keeps a playlist whose name and type are both the CURRENT_QUEUE strings. Later calls then
     * return early.
     */
    suspend fun createQueuePlaylistIfNotExist() {
        val exists = database.playlistDao().getIdByNameAndType(
            CategoryType.CURRENT_QUEUE.toString(),
            PlaylistType.CURRENT_QUEUE.toString()
        )
        // The queue row is inserted only when this lookup finds nothing.
        if (exists != null) return
        // Whatever deleteCurrentQueue matches is removed before the new row goes in, so those
        // leftovers do not sit beside the fresh queue.
        database.playlistDao().deleteCurrentQueue()
        // Name and type are set from the same values the lookup uses, so the next call finds this
        // row.
        val entity = Playlist(
            name = CategoryType.CURRENT_QUEUE.toString(),
            type = PlaylistType.CURRENT_QUEUE.toString()
        )
        database.playlistDao().insertPlaylist(entity)
    }

    /**
     * Removes the playlist of this id (its entries go with it); positions are then renumbered
     * so no playlist is left with a gap.
     */
    suspend fun deleteTrack(id: Long) {
        database.playlistDao().deleteById(id)
        // The renumbering runs after the delete, so it sees the entries without the removed
        // playlist's rows.
        database.playlistTrackDao().reorderAll()
    }

    /**
     * Removes all the given playlists, then renumbers once for the whole batch instead of once per
     * id.
     */
    suspend fun deleteAll(ids: LongArray) {
        database.playlistDao().deleteByIds(ids)
        database.playlistTrackDao().reorderAll()
    }

    suspend fun findPlaylistIdForKeyword(keyword: String): Long? {
        var filename = keyword
        // Single quotes are doubled as in an SQL string literal, so "Bob's" becomes "Bob''s"
        // before the name lookup.
        if (filename.contains("'")) {
            val pattern = Pattern.compile("'")
            val matcher = pattern.matcher(filename)
            filename = matcher.replaceAll("''")
        }

        val result = database.playlistDao().findIdByName(filename)
        result?.let {
            // Trimming runs only for a positive id. A null result skips it and returns null. A
            // result of zero or less is returned unchanged, without trimming.
            if (it > 0) {
                database.playlistDao().deleteEntriesAfter(it)
            }
        }

        return result
    }

    suspend fun insertPodcastPlaylistAndTracks(group: SongGroup) {
        // The entity is built with id 0, and the id returned by insertPlaylist is written into
        // group.id. replaceTracks below reads group.id, so this assignment must come first.
        val l = database.playlistDao().insertPlaylist(
            toTrackEntity(0L, group)
        )
        group.id = l

        // A null or empty item list leaves the new playlist without links and keeps group.items as
        // it was.
        group.items?.let { items ->
            if (items.size > 0) {
                // Resolve or insert each track into the local DB in one batch call
                val resolved = database.trackDao().resolveTrackList(items)
                // Only positive ids are linked, so tracks that did not resolve to a stored row are
                // skipped.
                database.playlistTrackDao().replaceTracks(group.id, resolved.map { it.id }.filter { it > 0 })
                // Replace the items list with the actual resolved local tracks
                group.items = ArrayList(resolved)
            }
        }
    }

    /**
     * The favourites playlist is found by its CategoryType.Favorites name and USER type. If no
     * such playlist exists, the answer is false without a second query.
     */
    suspend fun isFavoriteTrack(trackId: Long): Boolean {
        val playlistId = database.playlistDao().getIdByNameAndType(
            CategoryType.Favorites.toString(),
            PlaylistType.USER.toString()
        ) ?: return false
        return database.playlistTrackDao().isTrackInPlaylist(playlistId, trackId)
    }

    /**
     * Fields are stored in columns other than their names suggest: the escaped group name (the
     * encoded source URL the openers look up with findIdByName) goes into name, bannerUrl into
     * type, the group url into typeFilter and the item count into addedCount.
     */
    fun toTrackEntity(id: Long, group: SongGroup): Playlist {
        // Each call stamps createdDate with the current time. updatePodcastPlaylistAndTracks also
        // goes through here, so an update resets the created date as well.
        val currentTime = System.currentTimeMillis()
        val path = group.url ?: ""
        val art = group.artPath ?: ""
        // A null item list counts as 0 tracks. Null url, art, bannerUrl and name become "", while
        // thumbnailUrl is passed on as is and may be null.
        val trackCount = group.items?.size ?: 0
        val additional = group.bannerUrl ?: ""
        val imageUrl = group.thumbnailUrl
        var newName = group.name ?: ""
        // Single quotes in the group name are stored as "%27", so "Bob's" becomes "Bob%27s";
        // readers of name get the encoded form.
        if (newName.contains("'")) {
            val pattern = Pattern.compile("'")
            val matcher = pattern.matcher(newName)
            newName = matcher.replaceAll("%27")
        }
        val entity = Playlist(
            playlistId = id,
            name = newName,
            art = art,
            type = additional,
            createdDate = currentTime,
            typeFilter = path,
            additionalInfo = imageUrl,
            addedCount = trackCount
        )
        return entity
    }

    suspend fun reconstructPositions() {
        // The ordered id list from playlistDao is read first and then handed whole to
        // assignPositions.
        database.playlistTrackDao().assignPositions(database.playlistDao().getTrackIdsInOrder())
    }

    /**
     * Replaces a playlist's contents with items and stores items.size as the track count. A
     * collection holding an id twice is counted twice.
     */
    suspend fun updatePlaylist(playlistId: Long, items: Collection<Long>) {
        // Clearing comes first, so no old link remains beside the newly inserted ones.
        database.playlistTrackDao().clearPlaylist(playlistId)
        database.playlistTrackDao().insertTracks(items, playlistId)
        database.playlistDao().updateTrackCount(playlistId, items.size)
    }

    /**
     * Expects group.id to already hold the playlist's id, as set by
     * insertPodcastPlaylistAndTracks. The row is rewritten with that id.
     */
    suspend fun updatePodcastPlaylistAndTracks(group: SongGroup) {
        // Links are cleared before anything else. A null or empty item list therefore leaves the
        // playlist with no tracks, while group.items keeps its old value.
        database.playlistTrackDao().clearPlaylist(group.id)
        database.playlistDao().updatePlaylist(
            toTrackEntity(group.id, group)
        )
        group.items?.let { items ->
            if (items.size > 0) {
                // Resolve or insert each track into the local DB in one batch call
                val resolved = database.trackDao().resolveTrackList(items)
                // Only positive ids are linked. group.items is then replaced by the resolved
                // tracks, so callers see local ids.
                database.playlistTrackDao().replaceTracks(group.id, resolved.map { it.id }.filter { it > 0 })
                group.items = ArrayList(resolved)
            }
        }
    }
}
