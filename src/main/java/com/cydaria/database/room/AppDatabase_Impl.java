/*
 * A Room implementation of AppDatabase. It builds the SQLite open helper for a four-table schema
 * at version 9, covering tracks, playlists, playlist entries and bookmarks, and creates one DAO
 * per accessor on first use. The delegate inside createOpenHelper creates, drops, validates and
 * opens that schema. onOpen turns on foreign keys before the invalidation tracker and the
 * callbacks see the connection. clearAllTables empties the same four tables, and each DAO receives
 * this database and is cached in a volatile field shared across threads.
 */
package com.cydaria.database.room;

import android.content.Context;

import androidx.room.InvalidationTracker;

import androidx.room.DatabaseConfiguration;
import androidx.room.RoomOpenHelper;

import app.playlist2.BookmarkDao;
import app.playlist2.BookmarkDaoImpl;
import app.playlist2.MusicRepository;
import app.playlist2.PlaylistTrackDao;
import app.playlist2.PlaylistDao;
import app.playlist2.PlaylistDao2;
import app.playlist2.PlaylistTrackDaoImpl;
import app.playlist2.TrackDao;

import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;



import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

public final class AppDatabase_Impl extends AppDatabase {
    /**
     * Each DAO field starts null and its accessor fills it at most once. volatile lets the
     * accessor's unlocked first read see a fully built object written by another thread. This
     * field is held as TrackDao but is returned as MusicRepository.
     */
    public volatile TrackDao _trackDao;

    /**
     * This field is held under its concrete type; playlistDao() returns it as a PlaylistDao.
     */
    public volatile PlaylistDao2 _playlistDao;

    public volatile PlaylistTrackDaoImpl _playlistTrackDao;

    public volatile BookmarkDaoImpl _bookmarkDao;

    @Override
    public final SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // Room compares version 9 with the version stored in the file to decide whether migrations
        // must run. The first string after the delegate is the identity hash and must equal the
        // value inserted in createAllTables; the second is the legacy hash.
        final RoomOpenHelper _openHelper = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(9) {
            // This runs for a new database and again after dropAllTables during a destructive
            // migration. IF NOT EXISTS keeps a rerun from failing on tables that already exist.
            @Override
            public final void createAllTables(SupportSQLiteDatabase _db) {
                SupportSQLiteDatabase sqliteDb = (SupportSQLiteDatabase) _db;
                // The track id has no NOT NULL, which is why validation expects notNull false for
                // it. Most text columns default to '' and most integers to 0, but visible defaults
                // to 1. Only duration_text, provider and content_path may hold NULL.
                sqliteDb.execSQL("CREATE TABLE IF NOT EXISTS `track` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `path` TEXT NOT NULL DEFAULT '', `duration` INTEGER NOT NULL DEFAULT 0, `artist` TEXT NOT NULL DEFAULT '', `album` TEXT NOT NULL DEFAULT '', `title` TEXT NOT NULL DEFAULT '', `title_lower` TEXT NOT NULL DEFAULT '', `artist_lower` TEXT NOT NULL DEFAULT '', `album_lower` TEXT NOT NULL DEFAULT '', `genre_lower` TEXT NOT NULL DEFAULT '', `genre` TEXT NOT NULL DEFAULT '', `track_number_int` INTEGER NOT NULL DEFAULT 0, `disk_number` TEXT NOT NULL DEFAULT '', `lyrics` TEXT NOT NULL DEFAULT '', `rating` INTEGER NOT NULL DEFAULT 0, `play_count` INTEGER NOT NULL DEFAULT 0, `album_art_web` TEXT NOT NULL DEFAULT '', `scanned` INTEGER NOT NULL DEFAULT 0, `listened` INTEGER NOT NULL DEFAULT 0, `flag` INTEGER NOT NULL DEFAULT 0, `album_art` TEXT NOT NULL DEFAULT '', `visible` INTEGER NOT NULL DEFAULT 1, `type` TEXT NOT NULL DEFAULT '', `name` TEXT NOT NULL DEFAULT '', `published` INTEGER NOT NULL DEFAULT 0, `modified` INTEGER NOT NULL DEFAULT 0, `sort_path` TEXT NOT NULL DEFAULT '', `artist_art_web` TEXT NOT NULL DEFAULT '', `artist_art` TEXT NOT NULL DEFAULT '', `duration_text` TEXT DEFAULT '', `coverart_path` TEXT NOT NULL DEFAULT '', `tags` TEXT NOT NULL DEFAULT '', `download_status` INTEGER NOT NULL DEFAULT 0, `license` TEXT NOT NULL DEFAULT '', `description` TEXT NOT NULL DEFAULT '', `provider` INTEGER DEFAULT 0, `content_path` TEXT DEFAULT '')");
                // This unique index on path means inserting a second track with a path that is
                // already stored violates the constraint.
                sqliteDb.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `ind_filename` ON `track` (`path`)");
                sqliteDb.execSQL("CREATE TABLE IF NOT EXISTS `playlist` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `root` TEXT, `name` TEXT NOT NULL DEFAULT '', `art` TEXT NOT NULL DEFAULT '', `modified_date` INTEGER NOT NULL DEFAULT 0, `created_date` INTEGER NOT NULL DEFAULT 0, `type` TEXT NOT NULL DEFAULT 'USER', `type_filter` TEXT NOT NULL DEFAULT '', `f_additional_info` TEXT, `user_filter` TEXT DEFAULT '', `yt_created_date` INTEGER NOT NULL DEFAULT 0, `yt_modified_date` INTEGER NOT NULL DEFAULT 0, `youtube_id` TEXT NOT NULL DEFAULT '', `channel_id` TEXT NOT NULL DEFAULT '', `description` TEXT NOT NULL DEFAULT '', `position` INTEGER NOT NULL DEFAULT 0, `track_count` INTEGER NOT NULL DEFAULT 0, `added_count` INTEGER NOT NULL DEFAULT 0)");
                // Each playlist_track row links one track to one playlist. ON DELETE CASCADE
                // removes the row when either its track or its playlist is deleted, but only while
                // foreign_keys is on, which onOpen sets.
                sqliteDb.execSQL("CREATE TABLE IF NOT EXISTS `playlist_track` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `media_id` INTEGER NOT NULL DEFAULT 0, `playlist_id` INTEGER NOT NULL DEFAULT 0, `position` INTEGER NOT NULL DEFAULT 0, `created_date` INTEGER NOT NULL DEFAULT 0, FOREIGN KEY(`media_id`) REFERENCES `track`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE , FOREIGN KEY(`playlist_id`) REFERENCES `playlist`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
                // These indexes on the two foreign key columns let cascade deletes and lookups by
                // either id avoid scanning the whole table.
                sqliteDb.execSQL("CREATE INDEX IF NOT EXISTS `media_idindex` ON `playlist_track` (`media_id`)");
                sqliteDb.execSQL("CREATE INDEX IF NOT EXISTS `playlist_idindex` ON `playlist_track` (`playlist_id`)");
                // Bookmark declares no foreign keys, so deleting a track or playlist leaves its
                // bookmarks in place. playlist_id, entry_id and position default to -1, while
                // media_id defaults to 0.
                sqliteDb.execSQL("CREATE TABLE IF NOT EXISTS `bookmark` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `custom_name` TEXT NOT NULL DEFAULT '', `media_id` INTEGER NOT NULL DEFAULT 0, `playlist_id` INTEGER NOT NULL DEFAULT -1, `entry_id` INTEGER NOT NULL DEFAULT -1, `position` INTEGER NOT NULL DEFAULT -1, `date` INTEGER NOT NULL DEFAULT 0, `type` TEXT NOT NULL DEFAULT 'standard')");
                sqliteDb.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // INSERT OR REPLACE rewrites row 42 on every run. When the file is opened,
                // RoomOpenHelper compares this stored hash with the hash given to its constructor,
                // which catches a schema change made without a version change.
                sqliteDb.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '6a026634a51c424747b918021f8cc539')");
            }

            // Used for a destructive migration: it drops all four tables and then calls
            // onDestructiveMigration on each registered callback. Room then rebuilds the tables
            // through createAllTables.
            @Override
            public final void dropAllTables(SupportSQLiteDatabase _db) {
                SupportSQLiteDatabase sqliteDb = (SupportSQLiteDatabase) _db;
                sqliteDb.execSQL("DROP TABLE IF EXISTS `track`");
                sqliteDb.execSQL("DROP TABLE IF EXISTS `playlist`");
                sqliteDb.execSQL("DROP TABLE IF EXISTS `playlist_track`");
                sqliteDb.execSQL("DROP TABLE IF EXISTS `bookmark`");
                // mCallbacks may be null when no callbacks were registered, hence this null check
                // and the ones below.
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onDestructiveMigration(_db);
                    }
                }
            }

            // Room calls this after createAllTables on a new database, so the callbacks see the
            // finished schema.
            @Override
            public final void onCreate(SupportSQLiteDatabase _db) {
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onCreate(_db);
                    }
                }
            }

            @Override
            public final void onOpen(final SupportSQLiteDatabase _db) {
                // The connection is stored first so that the invalidation tracker and the
                // callbacks below reach it through this database object.
                mDatabase = _db;
                SupportSQLiteDatabase sqliteDb = (SupportSQLiteDatabase) _db;
                // SQLite keeps foreign key enforcement off per connection, so it is switched on at
                // every open. Without it the CASCADE deletes from track and playlist into
                // playlist_track would not happen.
                sqliteDb.execSQL("PRAGMA foreign_keys = ON");
                internalInitInvalidationTracker(sqliteDb);
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onOpen(sqliteDb);
                    }
                }
            }

            // Nothing needs to happen before migrations run.
            @Override
            public final void onPreMigrate(SupportSQLiteDatabase _db) {

            }

            @Override
            public final void onPostMigrate(SupportSQLiteDatabase sqliteDb) {
                // Once migrations finish, this removes any of Room's FTS content-sync triggers
                // found in the database.
                DBUtil.dropFtsSyncTriggers(sqliteDb);
            }

            // Builds the expected TableInfo for each table and reads the actual one from the file.
            // At the first mismatch it returns an invalid result whose message shows Expected and
            // Found, checking track, playlist, playlist_track and bookmark in that order. The
            // result is valid only when all four tables match.
            @Override
            public final RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
                // The capacity of 37 equals the number of track columns. Column arguments are the
                // name, SQL type, notNull, primary-key position (1 for id, 0 otherwise), the
                // default as SQL text, and 1 to mark a column declared by an entity. For example,
                // path is TEXT, NOT NULL, not a key, with default ''.
                final HashMap<String, TableInfo.Column> _columnsTrack = new HashMap<String, TableInfo.Column>(37);
                // notNull is false here to match the DDL, where the track id has no NOT NULL. The
                // playlist and playlist_track ids do carry NOT NULL and expect true.
                _columnsTrack.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, 1));
                _columnsTrack.put("path", new TableInfo.Column("path", "TEXT", true, 0, "''", 1));
                _columnsTrack.put("duration", new TableInfo.Column("duration", "INTEGER", true, 0, "0", 1));
                _columnsTrack.put("artist", new TableInfo.Column("artist", "TEXT", true, 0, "''", 1));
                _columnsTrack.put("album", new TableInfo.Column("album", "TEXT", true, 0, "''", 1));
                _columnsTrack.put("title", new TableInfo.Column("title", "TEXT", true, 0, "''", 1));
                _columnsTrack.put("title_lower", new TableInfo.Column("title_lower", "TEXT", true, 0, "''", 1));
                _columnsTrack.put("artist_lower", new TableInfo.Column("artist_lower", "TEXT", true, 0, "''", 1));
                _columnsTrack.put("album_lower", new TableInfo.Column("album_lower", "TEXT", true, 0, "''", 1));
                _columnsTrack.put("genre_lower", new TableInfo.Column("genre_lower", "TEXT", true, 0, "''", 1));
                _columnsTrack.put("genre", new TableInfo.Column("genre", "TEXT", true, 0, "''", 1));
                _columnsTrack.put("track_number_int", new TableInfo.Column("track_number_int", "INTEGER", true, 0, "0", 1));
                _columnsTrack.put("disk_number", new TableInfo.Column("disk_number", "TEXT", true, 0, "''", 1));
                _columnsTrack.put("lyrics", new TableInfo.Column("lyrics", "TEXT", true, 0, "''", 1));
                _columnsTrack.put("rating", new TableInfo.Column("rating", "INTEGER", true, 0, "0", 1));
                _columnsTrack.put("play_count", new TableInfo.Column("play_count", "INTEGER", true, 0, "0", 1));
                _columnsTrack.put("album_art_web", new TableInfo.Column("album_art_web", "TEXT", true, 0, "''", 1));
                _columnsTrack.put("scanned", new TableInfo.Column("scanned", "INTEGER", true, 0, "0", 1));
                _columnsTrack.put("listened", new TableInfo.Column("listened", "INTEGER", true, 0, "0", 1));
                _columnsTrack.put("flag", new TableInfo.Column("flag", "INTEGER", true, 0, "0", 1));
                _columnsTrack.put("album_art", new TableInfo.Column("album_art", "TEXT", true, 0, "''", 1));
                _columnsTrack.put("visible", new TableInfo.Column("visible", "INTEGER", true, 0, "1", 1));
                _columnsTrack.put("type", new TableInfo.Column("type", "TEXT", true, 0, "''", 1));
                _columnsTrack.put("name", new TableInfo.Column("name", "TEXT", true, 0, "''", 1));
                _columnsTrack.put("published", new TableInfo.Column("published", "INTEGER", true, 0, "0", 1));
                _columnsTrack.put("modified", new TableInfo.Column("modified", "INTEGER", true, 0, "0", 1));
                _columnsTrack.put("sort_path", new TableInfo.Column("sort_path", "TEXT", true, 0, "''", 1));
                _columnsTrack.put("artist_art_web", new TableInfo.Column("artist_art_web", "TEXT", true, 0, "''", 1));
                _columnsTrack.put("artist_art", new TableInfo.Column("artist_art", "TEXT", true, 0, "''", 1));
                // duration_text, provider and content_path are the track's nullable columns,
                // matching DDL without NOT NULL, yet each still has a default.
                _columnsTrack.put("duration_text", new TableInfo.Column("duration_text", "TEXT", false, 0, "''", 1));
                _columnsTrack.put("coverart_path", new TableInfo.Column("coverart_path", "TEXT", true, 0, "''", 1));
                _columnsTrack.put("tags", new TableInfo.Column("tags", "TEXT", true, 0, "''", 1));
                _columnsTrack.put("download_status", new TableInfo.Column("download_status", "INTEGER", true, 0, "0", 1));
                _columnsTrack.put("license", new TableInfo.Column("license", "TEXT", true, 0, "''", 1));
                _columnsTrack.put("description", new TableInfo.Column("description", "TEXT", true, 0, "''", 1));
                _columnsTrack.put("provider", new TableInfo.Column("provider", "INTEGER", false, 0, "0", 1));
                _columnsTrack.put("content_path", new TableInfo.Column("content_path", "TEXT", false, 0, "''", 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysTrack = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesTrack = new HashSet<TableInfo.Index>(1);
                // Index arguments are the name, unique flag, columns and their sort orders. They
                // must describe the same unique ind_filename index that createAllTables makes.
                _indicesTrack.add(new TableInfo.Index("ind_filename", true, Arrays.asList("path"), Arrays.asList("ASC")));
                final TableInfo _infoTrack = new TableInfo("track", _columnsTrack, _foreignKeysTrack, _indicesTrack);
                // TableInfo.read loads the live table's columns, foreign keys and indices. Any
                // difference from the DDL above, such as a missing column or a changed default,
                // makes equals fail.
                final TableInfo _existingTrack = TableInfo.read(_db, "track");
                if (! _infoTrack.equals(_existingTrack)) {
                    return new RoomOpenHelper.ValidationResult(false, "track(com.cydaria.database.room.entities.Track).\n"
                            + " Expected:\n" + _infoTrack + "\n"
                            + " Found:\n" + _existingTrack);
                }
                final HashMap<String, TableInfo.Column> _columnsPlaylist = new HashMap<String, TableInfo.Column>(18);
                _columnsPlaylist.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                _columnsPlaylist.put("root", new TableInfo.Column("root", "TEXT", false, 0, null, 1));
                _columnsPlaylist.put("name", new TableInfo.Column("name", "TEXT", true, 0, "''", 1));
                _columnsPlaylist.put("art", new TableInfo.Column("art", "TEXT", true, 0, "''", 1));
                _columnsPlaylist.put("modified_date", new TableInfo.Column("modified_date", "INTEGER", true, 0, "0", 1));
                _columnsPlaylist.put("created_date", new TableInfo.Column("created_date", "INTEGER", true, 0, "0", 1));
                // Defaults are written as SQL literals, so 'USER' keeps its quotes exactly as in
                // the CREATE TABLE text.
                _columnsPlaylist.put("type", new TableInfo.Column("type", "TEXT", true, 0, "'USER'", 1));
                _columnsPlaylist.put("type_filter", new TableInfo.Column("type_filter", "TEXT", true, 0, "''", 1));
                // root and f_additional_info are the only playlist columns with neither a default
                // nor NOT NULL. user_filter is also nullable but defaults to ''.
                _columnsPlaylist.put("f_additional_info", new TableInfo.Column("f_additional_info", "TEXT", false, 0, null, 1));
                _columnsPlaylist.put("user_filter", new TableInfo.Column("user_filter", "TEXT", false, 0, "''", 1));
                _columnsPlaylist.put("yt_created_date", new TableInfo.Column("yt_created_date", "INTEGER", true, 0, "0", 1));
                _columnsPlaylist.put("yt_modified_date", new TableInfo.Column("yt_modified_date", "INTEGER", true, 0, "0", 1));
                _columnsPlaylist.put("youtube_id", new TableInfo.Column("youtube_id", "TEXT", true, 0, "''", 1));
                _columnsPlaylist.put("channel_id", new TableInfo.Column("channel_id", "TEXT", true, 0, "''", 1));
                _columnsPlaylist.put("description", new TableInfo.Column("description", "TEXT", true, 0, "''", 1));
                _columnsPlaylist.put("position", new TableInfo.Column("position", "INTEGER", true, 0, "0", 1));
                _columnsPlaylist.put("track_count", new TableInfo.Column("track_count", "INTEGER", true, 0, "0", 1));
                _columnsPlaylist.put("added_count", new TableInfo.Column("added_count", "INTEGER", true, 0, "0", 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysPlaylist = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesPlaylist = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoPlaylist = new TableInfo("playlist", _columnsPlaylist, _foreignKeysPlaylist, _indicesPlaylist);
                final TableInfo _existingPlaylist = TableInfo.read(_db, "playlist");
                if (! _infoPlaylist.equals(_existingPlaylist)) {
                    return new RoomOpenHelper.ValidationResult(false, "playlist(com.cydaria.database.room.entities.Playlist).\n"
                            + " Expected:\n" + _infoPlaylist + "\n"
                            + " Found:\n" + _existingPlaylist);
                }
                final HashMap<String, TableInfo.Column> _columnsPlaylistTrack = new HashMap<String, TableInfo.Column>(5);
                _columnsPlaylistTrack.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                _columnsPlaylistTrack.put("media_id", new TableInfo.Column("media_id", "INTEGER", true, 0, "0", 1));
                _columnsPlaylistTrack.put("playlist_id", new TableInfo.Column("playlist_id", "INTEGER", true, 0, "0", 1));
                _columnsPlaylistTrack.put("position", new TableInfo.Column("position", "INTEGER", true, 0, "0", 1));
                _columnsPlaylistTrack.put("created_date", new TableInfo.Column("created_date", "INTEGER", true, 0, "0", 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysPlaylistTrack = new HashSet<TableInfo.ForeignKey>(2);
                // ForeignKey arguments are the referenced table, the delete action, the update
                // action, the local columns and the referenced columns. CASCADE and NO ACTION
                // mirror the playlist_track DDL.
                _foreignKeysPlaylistTrack.add(new TableInfo.ForeignKey("track", "CASCADE", "NO ACTION", Arrays.asList("media_id"), Arrays.asList("id")));
                _foreignKeysPlaylistTrack.add(new TableInfo.ForeignKey("playlist", "CASCADE", "NO ACTION", Arrays.asList("playlist_id"), Arrays.asList("id")));
                final HashSet<TableInfo.Index> _indicesPlaylistTrack = new HashSet<TableInfo.Index>(2);
                // Both playlist_track indexes are non-unique, so one track may appear in many
                // playlists and one playlist may hold many rows.
                _indicesPlaylistTrack.add(new TableInfo.Index("media_idindex", false, Arrays.asList("media_id"), Arrays.asList("ASC")));
                _indicesPlaylistTrack.add(new TableInfo.Index("playlist_idindex", false, Arrays.asList("playlist_id"), Arrays.asList("ASC")));
                final TableInfo _infoPlaylistTrack = new TableInfo("playlist_track", _columnsPlaylistTrack, _foreignKeysPlaylistTrack, _indicesPlaylistTrack);
                final TableInfo _existingPlaylistTrack = TableInfo.read(_db, "playlist_track");
                if (! _infoPlaylistTrack.equals(_existingPlaylistTrack)) {
                    return new RoomOpenHelper.ValidationResult(false, "playlist_track(com.cydaria.database.room.entities.PlaylistTrack).\n"
                            + " Expected:\n" + _infoPlaylistTrack + "\n"
                            + " Found:\n" + _existingPlaylistTrack);
                }
                final HashMap<String, TableInfo.Column> _columnsBookmark = new HashMap<String, TableInfo.Column>(8);
                // Like the track id, the bookmark id has no NOT NULL in its DDL, so notNull is
                // false.
                _columnsBookmark.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, 1));
                _columnsBookmark.put("custom_name", new TableInfo.Column("custom_name", "TEXT", true, 0, "''", 1));
                _columnsBookmark.put("media_id", new TableInfo.Column("media_id", "INTEGER", true, 0, "0", 1));
                // The -1 defaults for playlist_id, entry_id and position must stay equal to the
                // bookmark DDL, or validation fails.
                _columnsBookmark.put("playlist_id", new TableInfo.Column("playlist_id", "INTEGER", true, 0, "-1", 1));
                _columnsBookmark.put("entry_id", new TableInfo.Column("entry_id", "INTEGER", true, 0, "-1", 1));
                _columnsBookmark.put("position", new TableInfo.Column("position", "INTEGER", true, 0, "-1", 1));
                _columnsBookmark.put("date", new TableInfo.Column("date", "INTEGER", true, 0, "0", 1));
                _columnsBookmark.put("type", new TableInfo.Column("type", "TEXT", true, 0, "'standard'", 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysBookmark = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesBookmark = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoBookmark = new TableInfo("bookmark", _columnsBookmark, _foreignKeysBookmark, _indicesBookmark);
                final TableInfo _existingBookmark = TableInfo.read(_db, "bookmark");
                if (! _infoBookmark.equals(_existingBookmark)) {
                    return new RoomOpenHelper.ValidationResult(false, "bookmark(com.cydaria.database.room.entities.Bookmark).\n"
                            + " Expected:\n" + _infoBookmark + "\n"
                            + " Found:\n" + _existingBookmark);
                }
                // Reached only when all four tables matched their expected layout.
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "6a026634a51c424747b918021f8cc539", "1aac9e0f892020b337b99991cc0fae3a");
        final Context _context = configuration.context;
        final String _name = configuration.name;
        // Without a context no helper can be built, so this fails with IllegalArgumentException
        // before the factory is called.
        if (_context == null) {
            throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
        }
        // Arguments are the context, the database name, the Room callback, and false for both
        // using the no-backup directory and allowing data loss on corruption recovery.
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = new SupportSQLiteOpenHelper.Configuration(_context, _name, _openHelper, false, false);
        // The factory from the builder's configuration makes the helper, which sends create,
        // upgrade and open events to _openHelper.
        final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
        return _helper;
    }

    /**
     * Deletes every row from the four tables in one transaction and keeps the tables themselves.
     * assertNotMainThread throws on the main thread unless main-thread queries were allowed.
     */
    @Override
    public final void clearAllTables() {
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            // If any DELETE throws, setTransactionSuccessful is skipped and endTransaction rolls
            // back every deletion. The finally block still runs in that case.
            super.beginTransaction();
            // Foreign keys are checked at commit, so the four tables can be emptied in any order.
            _db.execSQL("PRAGMA defer_foreign_keys = TRUE");
            _db.execSQL("DELETE FROM `track`");
            _db.execSQL("DELETE FROM `playlist`");
            _db.execSQL("DELETE FROM `playlist_track`");
            _db.execSQL("DELETE FROM `bookmark`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // After the transaction ends, a full WAL checkpoint writes the changes into the main
            // file. VACUUM then reclaims freed pages, but only when no outer transaction is still
            // open, because SQLite rejects VACUUM inside one.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    /**
     * There are no FTS shadow tables and no views, so both maps are empty. Observers can watch
     * only the four named tables for changes.
     */
    @Override
    public final InvalidationTracker createInvalidationTracker() {
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "track","playlist","playlist_track","bookmark");
    }

    /**
     * No auto-migrations are declared, so an empty list is returned whatever specs map is passed
     * in.
     */
    @Override
    public final List<Migration> getAutoMigrations(Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecsMap) {
        return Arrays.asList(new Migration[0]);
    }

    /**
     * The returned set is empty, so Room requires no auto-migration spec instances from the
     * builder.
     */
    @Override
    public final Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
        return _autoMigrationSpecsSet;
    }

    /**
     * Each DAO type maps to an empty list, so none of them needs a type converter to be supplied.
     */
    @Override
    public final Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
        _typeConvertersMap.put(MusicRepository.class, Collections.<Class<?>>emptyList());
        _typeConvertersMap.put(PlaylistDao.class, Collections.<Class<?>>emptyList());
        _typeConvertersMap.put(PlaylistTrackDao.class, Collections.<Class<?>>emptyList());
        _typeConvertersMap.put(BookmarkDao.class, Collections.<Class<?>>emptyList());
        return _typeConvertersMap;
    }

    /**
     * Double-checked lazy creation. Once the DAO exists, the unlocked read returns it. Otherwise,
     * locking on this database serialises creation, and the second null check stops two threads
     * that both saw null from building two instances. The other three accessors follow the same
     * pattern.
     */
    @Override
    public final BookmarkDao bookmarkDao() {
        if (_bookmarkDao != null) {
            return _bookmarkDao;
        } else {
            synchronized(this) {
                if(_bookmarkDao == null) {
                    _bookmarkDao = new BookmarkDaoImpl(this);
                }
                return _bookmarkDao;
            }
        }
    }

    /**
     * The first call builds a PlaylistDao2, which is handed out as the PlaylistDao. Every later
     * call on this database returns that same object.
     */
    @Override
    public final PlaylistDao playlistDao() {
        if (_playlistDao != null) {
            return _playlistDao;
        } else {
            synchronized(this) {
                if(_playlistDao == null) {
                    _playlistDao = new PlaylistDao2(this);
                }
                return _playlistDao;
            }
        }
    }

    /**
     * The first call builds a PlaylistTrackDaoImpl, and each later call returns that same cached
     * instance.
     */
    @Override
    public final PlaylistTrackDao playlistTrackDao() {
        if (_playlistTrackDao != null) {
            return _playlistTrackDao;
        } else {
            synchronized(this) {
                if(_playlistTrackDao == null) {
                    _playlistTrackDao = new PlaylistTrackDaoImpl(this);
                }
                return _playlistTrackDao;
            }
        }
    }

    /**
     * The first call creates a TrackDao, which is returned as the MusicRepository. Every later
     * call returns that same instance.
     */
    @Override
    public final MusicRepository trackDao() {
        if (_trackDao != null) {
            return _trackDao;
        } else {
            synchronized(this) {
                if(_trackDao == null) {
                    _trackDao = new TrackDao(this);
                }
                return _trackDao;
            }
        }
    }
}
