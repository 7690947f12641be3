/*
 * An abstract Room database that declares four DAO accessors: tracks, playlists, playlist entries
 * and bookmarks. AppDatabase_Impl supplies a lazily built instance for each accessor.
 */
package com.cydaria.database.room;

import androidx.room.RoomDatabase;

import app.playlist2.BookmarkDao;
import app.playlist2.MusicRepository;
import app.playlist2.PlaylistTrackDao;
import app.playlist2.PlaylistDao;

public abstract class AppDatabase extends RoomDatabase {
    public abstract MusicRepository trackDao();

    public abstract PlaylistDao playlistDao();

    public abstract PlaylistTrackDao playlistTrackDao();


    public abstract BookmarkDao bookmarkDao();

}
