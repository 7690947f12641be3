package app.playlist2;

import app.constants.CoroutineUtils;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.util.CursorUtil;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RoomDatabaseKt;

import app.model.TrackInfo;
import app.model.TrackItem;
import app.model2.AlbumSummary;
import app.model2.ArtistArt;
import app.model2.ArtistSummary;
import app.model2.PlaylistInfo;
import app.model2.PlaylistTrack;
import app.model2.TrackArtInfo;

import androidx.sqlite.db.SupportSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.youtube.playlist.YouTubeTrack;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * DAO over the track table. Every suspend method runs its SQL through CoroutineUtils on the shared
 * RoomDatabase, and each write runs inside its own transaction. findEntry and findTrack are the
 * only blocking methods.
 */
public final class TrackDao extends MusicRepository {
    public final DeleteByPathQuery deleteByPathStatement;
    public final DeleteByPathExceptIdQuery deleteByPathExceptIdStatement;
    public final RoomDatabase database;
    public final TrackInsertAdapter trackInsertAdapter;
    public final TrackSummaryInsertAdapter trackSummaryInsertAdapter;
    public final UpdateAlbumArtQuery updateAlbumArtStatement;
    public final UpdateDownloadStatusQuery updateDownloadStatusStatement;
    public final UpdateDurationQuery updateDurationStatement;
    public final UpdatePathQuery updatePathStatement;

    /**
     * The prepared statements and insert adapters are built once here and shared by every call.
     * Each method acquires a statement and must release it in a finally block, or the next caller
     * cannot reuse it.
     */
    public TrackDao(RoomDatabase roomDatabase) {
        this.database = roomDatabase;
        this.trackInsertAdapter = new TrackInsertAdapter(roomDatabase);
        this.trackSummaryInsertAdapter = new TrackSummaryInsertAdapter(roomDatabase);
        this.deleteByPathStatement = new DeleteByPathQuery(roomDatabase);
        // created but never kept
        new AtomicBoolean(false);
        this.updatePathStatement = new UpdatePathQuery(roomDatabase);
        this.deleteByPathExceptIdStatement = new DeleteByPathExceptIdQuery(roomDatabase);
        this.updateDownloadStatusStatement = new UpdateDownloadStatusQuery(roomDatabase);
        this.updateAlbumArtStatement = new UpdateAlbumArtQuery(roomDatabase);
        this.updateDurationStatement = new UpdateDurationQuery(roomDatabase);
    }

    @Override // app.playlist2.MusicRepository
    public final Object deleteByKey(final String str, Continuation<? super Unit> continuation) {
        return CoroutineUtils.executeWrite(this.database, new Callable() {
            @Override
            public final Object call() {
                SupportSQLiteStatement statementAcquire = TrackDao.this.deleteByPathStatement.acquire();
                String str2 = str;
                if (str2 == null) {
                    statementAcquire.bindNull(1);
                } else {
                    statementAcquire.bindString(1, str2);
                }
                // The transaction begins after binding and ends in the finally block. If
                // executeUpdateDelete throws, setTransactionSuccessful is skipped and the delete
                // rolls back; the statement is still released.
                TrackDao.this.database.beginTransaction();
                try {
                    statementAcquire.executeUpdateDelete();
                    TrackDao.this.database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    TrackDao.this.database.endTransaction();
                    TrackDao.this.deleteByPathStatement.release(statementAcquire);
                }
            }
        }, continuation);
    }

    @Override // app.playlist2.MusicRepository
    public final Object deleteAllKeys(final Collection<String> collection, Continuation<? super Unit> continuation) {
        // runs the base implementation inside a transaction
        return RoomDatabaseKt.withTransaction(this.database, cont -> TrackDao.super.deleteAllKeys(collection, cont), continuation);
    }

    @Override // app.playlist2.MusicRepository
    public final YouTubeTrack findEntry(String str, String str2) {
        // Inside the LIKE pattern, % and _ in str2 act as wildcards. An empty str2 gives the
        // pattern '%%', which matches every non-null path.
        RoomSQLiteQuery roomSQLiteQueryAcquire = RoomSQLiteQuery.acquire("select * from track where path = ? or path like '%' || ? || '%'", 2);
        if (str == null) {
            roomSQLiteQueryAcquire.bindNull(1);
        } else {
            roomSQLiteQueryAcquire.bindString(1, str);
        }
        if (str2 == null) {
            roomSQLiteQueryAcquire.bindNull(2);
        } else {
            roomSQLiteQueryAcquire.bindString(2, str2);
        }
        RoomDatabase roomDatabase = this.database;
        // This method blocks on the calling thread, so it must not be called from inside a
        // suspending transaction; Room asserts that here.
        roomDatabase.assertNotSuspendingTransaction();
        YouTubeTrack youTubeTrack = null;
        Cursor cursorQuery = roomDatabase.query(roomSQLiteQueryAcquire);
        try {
            // The query uses select *, so columns are found by name. A column missing from the
            // schema throws here rather than reading a wrong index.
            int iColumnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(cursorQuery, "id");
            int iColumnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "path");
            int iColumnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "artist");
            int iColumnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "album");
            int iColumnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "title");
            int iColumnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "title_lower");
            int iColumnIndexOrThrow7 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "artist_lower");
            int iColumnIndexOrThrow8 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "album_lower");
            int iColumnIndexOrThrow9 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "album_art_web");
            int iColumnIndexOrThrow10 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "published");
            int iColumnIndexOrThrow11 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "artist_art");
            int iColumnIndexOrThrow12 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "duration_text");
            int iColumnIndexOrThrow13 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "tags");
            int iColumnIndexOrThrow14 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "download_status");
            int iColumnIndexOrThrow15 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "license");
            int iColumnIndexOrThrow16 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "provider");
            if (cursorQuery.moveToFirst()) {
                YouTubeTrack youTubeTrack2 = new YouTubeTrack();
                youTubeTrack2.id = cursorQuery.getLong(iColumnIndexOrThrow);
                youTubeTrack2.setPath(cursorQuery.isNull(iColumnIndexOrThrow2) ? null : cursorQuery.getString(iColumnIndexOrThrow2));
                youTubeTrack2.setArtist(cursorQuery.isNull(iColumnIndexOrThrow3) ? null : cursorQuery.getString(iColumnIndexOrThrow3));
                youTubeTrack2.setThumbnail(cursorQuery.isNull(iColumnIndexOrThrow4) ? null : cursorQuery.getString(iColumnIndexOrThrow4));
                youTubeTrack2.setTitle(cursorQuery.isNull(iColumnIndexOrThrow5) ? null : cursorQuery.getString(iColumnIndexOrThrow5));
                youTubeTrack2.setHeader(cursorQuery.isNull(iColumnIndexOrThrow6) ? null : cursorQuery.getString(iColumnIndexOrThrow6));
                youTubeTrack2.setAlbum(cursorQuery.isNull(iColumnIndexOrThrow7) ? null : cursorQuery.getString(iColumnIndexOrThrow7));
                youTubeTrack2.setGenre(cursorQuery.isNull(iColumnIndexOrThrow8) ? null : cursorQuery.getString(iColumnIndexOrThrow8));
                youTubeTrack2.setSource(cursorQuery.isNull(iColumnIndexOrThrow9) ? null : cursorQuery.getString(iColumnIndexOrThrow9));
                youTubeTrack2.published = cursorQuery.getLong(iColumnIndexOrThrow10);
                youTubeTrack2.setExtension(cursorQuery.isNull(iColumnIndexOrThrow11) ? null : cursorQuery.getString(iColumnIndexOrThrow11));
                youTubeTrack2.setChannel(cursorQuery.isNull(iColumnIndexOrThrow12) ? null : cursorQuery.getString(iColumnIndexOrThrow12));
                youTubeTrack2.setFolder(cursorQuery.isNull(iColumnIndexOrThrow13) ? null : cursorQuery.getString(iColumnIndexOrThrow13));
                youTubeTrack2.downloadStatus = cursorQuery.getInt(iColumnIndexOrThrow14);
                youTubeTrack2.setHash(cursorQuery.isNull(iColumnIndexOrThrow15) ? null : cursorQuery.getString(iColumnIndexOrThrow15));
                // provider is read as a short and narrowed to a byte. A stored value above 127
                // wraps to a negative number, for example 200 becomes -56.
                youTubeTrack2.provider = (byte) cursorQuery.getShort(iColumnIndexOrThrow16);
                youTubeTrack = youTubeTrack2;
            }
            return youTubeTrack;
        } finally {
            cursorQuery.close();
            roomSQLiteQueryAcquire.release();
        }
    }

    @Override // app.playlist2.MusicRepository
    public final Object getEntriesByPath(String str, Continuation<? super List<YouTubeTrack>> continuation) {
        // The constant columns (position, bookmark fields, created_date) keep this select list in
        // the same order as the other entry queries, so the fixed indices read below stay valid.
        // Adding or removing a column shifts every index after it.
        final RoomSQLiteQuery roomSQLiteQueryAcquire = RoomSQLiteQuery.acquire("select track.id, path, artist_lower,album_lower,title_lower, artist_art, artist, album, title, coverart_path, duration_text, 0 as position, 0 as bookmark_position, -1 as bookmark_playlist_id, 0 as created_date, track.published, track.disk_number, track.artist_art_web, track.album_art_web, tags, download_status, license, provider from track where track.genre_lower = ? and path like '/%' and path not like '%mp4'", 1);
        roomSQLiteQueryAcquire.bindString(1, str);
        return CoroutineUtils.execute(this.database, new CancellationSignal(), new Callable() {
            @Override
            public final Object call() {
                Cursor cursorQuery = TrackDao.this.database.query(roomSQLiteQueryAcquire);
                try {
                    // getCount makes the cursor count every row before the loop starts. The count
                    // is used only to size the list.
                    ArrayList arrayList = new ArrayList(cursorQuery.getCount());
                    while (cursorQuery.moveToNext()) {
                        YouTubeTrack youTubeTrack = new YouTubeTrack();
                        youTubeTrack.id = cursorQuery.getLong(0);
                        youTubeTrack.setPath(cursorQuery.isNull(1) ? null : cursorQuery.getString(1));
                        youTubeTrack.setAlbum(cursorQuery.isNull(2) ? null : cursorQuery.getString(2));
                        youTubeTrack.setGenre(cursorQuery.isNull(3) ? null : cursorQuery.getString(3));
                        youTubeTrack.setHeader(cursorQuery.isNull(4) ? null : cursorQuery.getString(4));
                        youTubeTrack.setExtension(cursorQuery.isNull(5) ? null : cursorQuery.getString(5));
                        youTubeTrack.setArtist(cursorQuery.isNull(6) ? null : cursorQuery.getString(6));
                        youTubeTrack.setThumbnail(cursorQuery.isNull(7) ? null : cursorQuery.getString(7));
                        youTubeTrack.setTitle(cursorQuery.isNull(8) ? null : cursorQuery.getString(8));
                        // Indices 9, 11 to 14, 16 and 17 are selected but never read. Column 10,
                        // duration_text, goes into setChannel.
                        youTubeTrack.setChannel(cursorQuery.isNull(10) ? null : cursorQuery.getString(10));
                        youTubeTrack.published = cursorQuery.getLong(15);
                        youTubeTrack.setSource(cursorQuery.isNull(18) ? null : cursorQuery.getString(18));
                        youTubeTrack.setFolder(cursorQuery.isNull(19) ? null : cursorQuery.getString(19));
                        youTubeTrack.downloadStatus = cursorQuery.getInt(20);
                        youTubeTrack.setHash(cursorQuery.isNull(21) ? null : cursorQuery.getString(21));
                        youTubeTrack.provider = (byte) cursorQuery.getShort(22);
                        arrayList.add(youTubeTrack);
                    }
                    return arrayList;
                } finally {
                    cursorQuery.close();
                    roomSQLiteQueryAcquire.release();
                }
            }
        }, continuation);
    }

    @Override // app.playlist2.MusicRepository
    public final Object getFolder(long j, Continuation<? super TrackItem> continuation) {
        final RoomSQLiteQuery roomSQLiteQueryAcquire = RoomSQLiteQuery.acquire("select track.id, path, artist, title, album,track.description, coverart_path, duration_text, duration, 0 as position,   0 as created_date, track.published,   track.disk_number, track.artist_art, track.album_art,   0, tags, download_status, license, provider, album_art_web, artist_art_web, content_path from track where id = ?", 1);
        roomSQLiteQueryAcquire.bindLong(1, j);
        return CoroutineUtils.execute(this.database, new CancellationSignal(), new Callable() {
            @Override
            public final Object call() {
                TrackItem trackItem;
                Cursor cursorQuery = TrackDao.this.database.query(roomSQLiteQueryAcquire);
                try {
                    if (cursorQuery.moveToFirst()) {
                        TrackItem trackItem2 = new TrackItem();
                        trackItem2.id = cursorQuery.getLong(0);
                        trackItem2.setKey(cursorQuery.isNull(1) ? null : cursorQuery.getString(1));
                        trackItem2.setArtistName(cursorQuery.isNull(2) ? null : cursorQuery.getString(2));
                        trackItem2.setDisplayTitle(cursorQuery.isNull(3) ? null : cursorQuery.getString(3));
                        trackItem2.setAlbumName(cursorQuery.isNull(4) ? null : cursorQuery.getString(4));
                        trackItem2.setReserved(cursorQuery.isNull(5) ? null : cursorQuery.getString(5));
                        // Several columns are read into nothing, such as coverart_path, position
                        // and published. Only the columns assigned to fields reach the result.
                        if (!cursorQuery.isNull(6)) {
                            cursorQuery.getString(6);
                        }
                        trackItem2.setSortKey(cursorQuery.isNull(7) ? null : cursorQuery.getString(7));
                        trackItem2.duration = cursorQuery.getLong(8);
                        cursorQuery.getInt(9);
                        if (!cursorQuery.isNull(11)) {
                            cursorQuery.getLong(11);
                        }
                        trackItem2.artistArt = cursorQuery.isNull(13) ? null : cursorQuery.getString(13);
                        trackItem2.albumArt = cursorQuery.isNull(14) ? null : cursorQuery.getString(14);
                        if (!cursorQuery.isNull(16)) {
                            cursorQuery.getString(16);
                        }
                        trackItem2.downloadStatus = cursorQuery.getInt(17);
                        if (!cursorQuery.isNull(18)) {
                            cursorQuery.getString(18);
                        }
                        trackItem2.provider = (byte) cursorQuery.getShort(19);
                        trackItem2.setDisplayName(cursorQuery.isNull(20) ? null : cursorQuery.getString(20));
                        trackItem2.artistArtWeb = cursorQuery.isNull(21) ? null : cursorQuery.getString(21);
                        trackItem2.contentPath = cursorQuery.isNull(22) ? null : cursorQuery.getString(22);
                        trackItem = trackItem2;
                    } else {
                        trackItem = null;
                    }
                    if (trackItem != null) {
                        return trackItem;
                    }
                    return null;
                } finally {
                    cursorQuery.close();
                    roomSQLiteQueryAcquire.release();
                }
            }
        }, continuation);
    }

    @Override // app.playlist2.MusicRepository
    public final Object getFolders(long j, Continuation<? super List<TrackItem>> continuation) {
        // favorite is 1 or more when the track is also in playlist id 1. The loop below reads
        // index 17 into nothing, so that count never reaches the TrackItem.
        final RoomSQLiteQuery roomSQLiteQueryAcquire = RoomSQLiteQuery.acquire("select track.id, path, artist, album, title, track.description, coverart_path, duration_text, duration, pt1.position, pt1.created_date, track.published, track.disk_number, track.artist_art, track.album_art, track.album_art_web, artist_art_web, (select count(*) from playlist_track pt2 where pt2.playlist_id = 1 and pt2.media_id = track.id) as favorite, tags, download_status, license, provider, content_path from playlist inner join playlist_track pt1 on playlist.id = pt1.playlist_id inner join track on track.id = pt1.media_id where pt1.playlist_id = ?", 1);
        roomSQLiteQueryAcquire.bindLong(1, j);
        return CoroutineUtils.execute(this.database, new CancellationSignal(), new Callable() {
            @Override
            public final Object call() {
                Cursor cursorQuery = TrackDao.this.database.query(roomSQLiteQueryAcquire);
                try {
                    ArrayList arrayList = new ArrayList(cursorQuery.getCount());
                    while (cursorQuery.moveToNext()) {
                        TrackItem trackItem = new TrackItem();
                        trackItem.id = cursorQuery.getLong(0);
                        trackItem.setKey(cursorQuery.isNull(1) ? null : cursorQuery.getString(1));
                        trackItem.setArtistName(cursorQuery.isNull(2) ? null : cursorQuery.getString(2));
                        trackItem.setAlbumName(cursorQuery.isNull(3) ? null : cursorQuery.getString(3));
                        trackItem.setDisplayTitle(cursorQuery.isNull(4) ? null : cursorQuery.getString(4));
                        trackItem.setReserved(cursorQuery.isNull(5) ? null : cursorQuery.getString(5));
                        if (!cursorQuery.isNull(6)) {
                            cursorQuery.getString(6);
                        }
                        trackItem.setSortKey(cursorQuery.isNull(7) ? null : cursorQuery.getString(7));
                        trackItem.duration = cursorQuery.getLong(8);
                        cursorQuery.getInt(9);
                        if (!cursorQuery.isNull(11)) {
                            cursorQuery.getLong(11);
                        }
                        trackItem.artistArt = cursorQuery.isNull(13) ? null : cursorQuery.getString(13);
                        trackItem.albumArt = cursorQuery.isNull(14) ? null : cursorQuery.getString(14);
                        // album_art_web (index 15) goes into setDisplayName, which differs from
                        // getFolder, where display name comes from index 20.
                        trackItem.setDisplayName(cursorQuery.isNull(15) ? null : cursorQuery.getString(15));
                        trackItem.artistArtWeb = cursorQuery.isNull(16) ? null : cursorQuery.getString(16);
                        if (!cursorQuery.isNull(18)) {
                            cursorQuery.getString(18);
                        }
                        trackItem.downloadStatus = cursorQuery.getInt(19);
                        if (!cursorQuery.isNull(20)) {
                            cursorQuery.getString(20);
                        }
                        trackItem.provider = (byte) cursorQuery.getShort(21);
                        trackItem.contentPath = cursorQuery.isNull(22) ? null : cursorQuery.getString(22);
                        arrayList.add(trackItem);
                    }
                    return arrayList;
                } finally {
                    cursorQuery.close();
                    roomSQLiteQueryAcquire.release();
                }
            }
        }, continuation);
    }

    @Override // app.playlist2.MusicRepository
    public final Object getFolderItems(final SupportSQLiteQuery sqlQuery, Continuation<? super List<TrackItem>> continuation) {
        CancellationSignal cancellationSignal = new CancellationSignal();
        return CoroutineUtils.execute(this.database, cancellationSignal, new Callable() {
            @Override
            public final Object call() {
                // The caller owns sqlQuery, so only the cursor is closed here and no release is
                // called.
                Cursor cursorQuery = TrackDao.this.database.query(sqlQuery);
                ArrayList arrayList;
                try {
                    int columnIndex = CursorUtil.getColumnIndex(cursorQuery, "id");
                    int columnIndex2 = CursorUtil.getColumnIndex(cursorQuery, "path");
                    int columnIndex3 = CursorUtil.getColumnIndex(cursorQuery, "artist");
                    int columnIndex4 = CursorUtil.getColumnIndex(cursorQuery, "album");
                    int columnIndex5 = CursorUtil.getColumnIndex(cursorQuery, "title");
                    int columnIndex6 = CursorUtil.getColumnIndex(cursorQuery, "description");
                    int columnIndex7 = CursorUtil.getColumnIndex(cursorQuery, "published");
                    int columnIndex8 = CursorUtil.getColumnIndex(cursorQuery, "coverart_path");
                    int columnIndex9 = CursorUtil.getColumnIndex(cursorQuery, "album_art");
                    int columnIndex10 = CursorUtil.getColumnIndex(cursorQuery, "artist_art_web");
                    int columnIndex11 = CursorUtil.getColumnIndex(cursorQuery, "artist_art");
                    int columnIndex12 = CursorUtil.getColumnIndex(cursorQuery, "album_art_web");
                    int columnIndex13 = CursorUtil.getColumnIndex(cursorQuery, "position");
                    int columnIndex14 = CursorUtil.getColumnIndex(cursorQuery, "duration_text");
                    int columnIndex15 = CursorUtil.getColumnIndex(cursorQuery, "duration");
                    int columnIndex16 = CursorUtil.getColumnIndex(cursorQuery, "license");
                    int columnIndex17 = CursorUtil.getColumnIndex(cursorQuery, "tags");
                    int columnIndex18 = CursorUtil.getColumnIndex(cursorQuery, "download_status");
                    int columnIndex19 = CursorUtil.getColumnIndex(cursorQuery, "provider");
                    int columnIndex20 = CursorUtil.getColumnIndex(cursorQuery, "content_path");
                    arrayList = new ArrayList(cursorQuery.getCount());
                    while (cursorQuery.moveToNext()) {
                        TrackItem trackItem = new TrackItem();
                        if (columnIndex != -1) {
                            trackItem.id = cursorQuery.getLong(columnIndex);
                        }
                        if (columnIndex2 != -1) {
                            trackItem.setKey(cursorQuery.isNull(columnIndex2) ? null : cursorQuery.getString(columnIndex2));
                        }
                        if (columnIndex3 != -1) {
                            trackItem.setArtistName(cursorQuery.isNull(columnIndex3) ? null : cursorQuery.getString(columnIndex3));
                        }
                        if (columnIndex4 != -1) {
                            trackItem.setAlbumName(cursorQuery.isNull(columnIndex4) ? null : cursorQuery.getString(columnIndex4));
                        }
                        if (columnIndex5 != -1) {
                            trackItem.setDisplayTitle(cursorQuery.isNull(columnIndex5) ? null : cursorQuery.getString(columnIndex5));
                        }
                        if (columnIndex6 != -1) {
                            trackItem.setReserved(cursorQuery.isNull(columnIndex6) ? null : cursorQuery.getString(columnIndex6));
                        }
                        if (columnIndex7 != -1 && !cursorQuery.isNull(columnIndex7)) {
                            cursorQuery.getLong(columnIndex7);
                        }
                        if (columnIndex8 != -1 && !cursorQuery.isNull(columnIndex8)) {
                            cursorQuery.getString(columnIndex8);
                        }
                        if (columnIndex9 != -1) {
                            trackItem.albumArt = cursorQuery.isNull(columnIndex9) ? null : cursorQuery.getString(columnIndex9);
                        }
                        if (columnIndex10 != -1) {
                            trackItem.artistArtWeb = cursorQuery.isNull(columnIndex10) ? null : cursorQuery.getString(columnIndex10);
                        }
                        if (columnIndex11 != -1) {
                            trackItem.artistArt = cursorQuery.isNull(columnIndex11) ? null : cursorQuery.getString(columnIndex11);
                        }
                        if (columnIndex12 != -1) {
                            // album_art_web is stored through setDisplayName here as well.
                            trackItem.setDisplayName(cursorQuery.isNull(columnIndex12) ? null : cursorQuery.getString(columnIndex12));
                        }
                        if (columnIndex13 != -1) {
                            cursorQuery.getInt(columnIndex13);
                        }
                        if (columnIndex14 != -1) {
                            trackItem.setSortKey(cursorQuery.isNull(columnIndex14) ? null : cursorQuery.getString(columnIndex14));
                        }
                        if (columnIndex15 != -1) {
                            trackItem.duration = cursorQuery.getLong(columnIndex15);
                        }
                        if (columnIndex16 != -1 && !cursorQuery.isNull(columnIndex16)) {
                            cursorQuery.getString(columnIndex16);
                        }
                        if (columnIndex17 != -1 && !cursorQuery.isNull(columnIndex17)) {
                            cursorQuery.getString(columnIndex17);
                        }
                        if (columnIndex18 != -1) {
                            trackItem.downloadStatus = cursorQuery.getInt(columnIndex18);
                        }
                        if (columnIndex19 != -1) {
                            trackItem.provider = (byte) cursorQuery.getShort(columnIndex19);
                        }
                        if (columnIndex20 != -1) {
                            trackItem.contentPath = cursorQuery.isNull(columnIndex20) ? null : cursorQuery.getString(columnIndex20);
                        }
                        arrayList.add(trackItem);
                    }
                } finally {
                    cursorQuery.close();
                }
                return arrayList;
            }
        }, continuation);
    }

    @Override // app.playlist2.MusicRepository
    public final Object getHistory(Continuation<? super List<ArtistArt>> continuation) {
        // Which casing of the artist and art text is kept for each group depends on SQLite's
        // bare-column rule, not on any order given here.
        final RoomSQLiteQuery roomSQLiteQueryAcquire = RoomSQLiteQuery.acquire("select artist, artist_art from track where artist is not null and artist_art is not null and artist_art != '' and artist_art != 'no_art' group by lower(artist), lower(artist_art)", 0);
        return CoroutineUtils.execute(this.database, new CancellationSignal(), new Callable() {
            @Override
            public final Object call() {
                Cursor cursorQuery = TrackDao.this.database.query(roomSQLiteQueryAcquire);
                try {
                    ArrayList arrayList = new ArrayList(cursorQuery.getCount());
                    while (cursorQuery.moveToNext()) {
                        arrayList.add(new ArtistArt(cursorQuery.isNull(0) ? null : cursorQuery.getString(0), cursorQuery.isNull(1) ? null : cursorQuery.getString(1)));
                    }
                    return arrayList;
                } finally {
                    cursorQuery.close();
                    roomSQLiteQueryAcquire.release();
                }
            }
        }, continuation);
    }

    @Override // app.playlist2.MusicRepository
    public final Object getIdsByName(String str, Continuation<? super List<Long>> continuation) {
        final RoomSQLiteQuery roomSQLiteQueryAcquire = RoomSQLiteQuery.acquire("select id from track where artist_lower = ?", 1);
        roomSQLiteQueryAcquire.bindString(1, str);
        return CoroutineUtils.execute(this.database, new CancellationSignal(), new Callable() {
            @Override
            public final Object call() {
                Cursor cursorQuery = TrackDao.this.database.query(roomSQLiteQueryAcquire);
                try {
                    ArrayList arrayList = new ArrayList(cursorQuery.getCount());
                    while (cursorQuery.moveToNext()) {
                        arrayList.add(cursorQuery.isNull(0) ? null : Long.valueOf(cursorQuery.getLong(0)));
                    }
                    return arrayList;
                } finally {
                    cursorQuery.close();
                    roomSQLiteQueryAcquire.release();
                }
            }
        }, continuation);
    }

    @Override // app.playlist2.MusicRepository
    public final Object getNames(Continuation<? super List<String>> continuation) {
        final RoomSQLiteQuery roomSQLiteQueryAcquire = RoomSQLiteQuery.acquire("select track.path from track where path like '/%' ", 0);
        return CoroutineUtils.execute(this.database, new CancellationSignal(), new Callable() {
            @Override
            public final Object call() {
                Cursor cursorQuery = TrackDao.this.database.query(roomSQLiteQueryAcquire);
                try {
                    ArrayList arrayList = new ArrayList(cursorQuery.getCount());
                    while (cursorQuery.moveToNext()) {
                        arrayList.add(cursorQuery.isNull(0) ? null : cursorQuery.getString(0));
                    }
                    return arrayList;
                } finally {
                    cursorQuery.close();
                    roomSQLiteQueryAcquire.release();
                }
            }
        }, continuation);
    }

    @Override // app.playlist2.MusicRepository
    public final Object getNamesByKey(String str, Continuation<? super List<String>> continuation) {
        // Returns the paths of tracks whose album_lower equals str exactly.
        final RoomSQLiteQuery roomSQLiteQueryAcquire = RoomSQLiteQuery.acquire("select path from track where album_lower = ?", 1);
        roomSQLiteQueryAcquire.bindString(1, str);
        return CoroutineUtils.execute(this.database, new CancellationSignal(), new Callable() {
            @Override
            public final Object call() {
                Cursor cursorQuery = TrackDao.this.database.query(roomSQLiteQueryAcquire);
                try {
                    ArrayList arrayList = new ArrayList(cursorQuery.getCount());
                    while (cursorQuery.moveToNext()) {
                        arrayList.add(cursorQuery.isNull(0) ? null : cursorQuery.getString(0));
                    }
                    return arrayList;
                } finally {
                    cursorQuery.close();
                    roomSQLiteQueryAcquire.release();
                }
            }
        }, continuation);
    }

    @Override // app.playlist2.MusicRepository
    public final Object getPathsByKey(String str, Continuation<? super List<String>> continuation) {
        // Returns the paths of tracks whose genre_lower equals str exactly.
        final RoomSQLiteQuery roomSQLiteQueryAcquire = RoomSQLiteQuery.acquire("select path from track where genre_lower = ?", 1);
        roomSQLiteQueryAcquire.bindString(1, str);
        return CoroutineUtils.execute(this.database, new CancellationSignal(), new Callable() {
            @Override
            public final Object call() {
                Cursor cursorQuery = TrackDao.this.database.query(roomSQLiteQueryAcquire);
                try {
                    ArrayList arrayList = new ArrayList(cursorQuery.getCount());
                    while (cursorQuery.moveToNext()) {
                        arrayList.add(cursorQuery.isNull(0) ? null : cursorQuery.getString(0));
                    }
                    return arrayList;
                } finally {
                    cursorQuery.close();
                    roomSQLiteQueryAcquire.release();
                }
            }
        }, continuation);
    }

    @Override // app.playlist2.MusicRepository
    public final Object getPlaylists(Continuation<? super List<TrackArtInfo>> continuation) {
        // Same '/' prefix filter as getNames, but mapped to TrackArtInfo with columns looked up by
        // name.
        final RoomSQLiteQuery roomSQLiteQueryAcquire = RoomSQLiteQuery.acquire("select * from track where path like '/%'", 0);
        return CoroutineUtils.execute(this.database, new CancellationSignal(), new Callable() {
            @Override
            public final Object call() {
                Cursor cursorQuery = TrackDao.this.database.query(roomSQLiteQueryAcquire);
                try {
                    int iColumnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(cursorQuery, "id");
                    int iColumnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "path");
                    int iColumnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "artist");
                    int iColumnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "album");
                    int iColumnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "title");
                    int iColumnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "album_art_web");
                    int iColumnIndexOrThrow7 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "album_art");
                    int iColumnIndexOrThrow8 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "artist_art");
                    ArrayList arrayList = new ArrayList(cursorQuery.getCount());
                    while (cursorQuery.moveToNext()) {
                        TrackArtInfo trackArtInfo = new TrackArtInfo();
                        trackArtInfo.id = cursorQuery.getLong(iColumnIndexOrThrow);
                        trackArtInfo.path = cursorQuery.isNull(iColumnIndexOrThrow2) ? null : cursorQuery.getString(iColumnIndexOrThrow2);
                        trackArtInfo.artist = cursorQuery.isNull(iColumnIndexOrThrow3) ? null : cursorQuery.getString(iColumnIndexOrThrow3);
                        if (!cursorQuery.isNull(iColumnIndexOrThrow4)) {
                            cursorQuery.getString(iColumnIndexOrThrow4);
                        }
                        trackArtInfo.title = cursorQuery.isNull(iColumnIndexOrThrow5) ? null : cursorQuery.getString(iColumnIndexOrThrow5);
                        trackArtInfo.albumArtWeb = cursorQuery.isNull(iColumnIndexOrThrow6) ? null : cursorQuery.getString(iColumnIndexOrThrow6);
                        trackArtInfo.albumArt = cursorQuery.isNull(iColumnIndexOrThrow7) ? null : cursorQuery.getString(iColumnIndexOrThrow7);
                        trackArtInfo.artistArt = cursorQuery.isNull(iColumnIndexOrThrow8) ? null : cursorQuery.getString(iColumnIndexOrThrow8);
                        arrayList.add(trackArtInfo);
                    }
                    return arrayList;
                } finally {
                    cursorQuery.close();
                    roomSQLiteQueryAcquire.release();
                }
            }
        }, continuation);
    }

    @Override // app.playlist2.MusicRepository
    public final Object getPlaylistsFor(final SupportSQLiteQuery sqlQuery, Continuation<? super List<TrackArtInfo>> continuation) {
        CancellationSignal cancellationSignal = new CancellationSignal();
        return CoroutineUtils.execute(this.database, cancellationSignal, new Callable() {
            @Override
            public final Object call() {
                Cursor cursorQuery = TrackDao.this.database.query(sqlQuery);
                ArrayList arrayList;
                try {
                    int columnIndex = CursorUtil.getColumnIndex(cursorQuery, "id");
                    int columnIndex2 = CursorUtil.getColumnIndex(cursorQuery, "title");
                    int columnIndex3 = CursorUtil.getColumnIndex(cursorQuery, "artist");
                    int columnIndex4 = CursorUtil.getColumnIndex(cursorQuery, "album");
                    int columnIndex5 = CursorUtil.getColumnIndex(cursorQuery, "album_art_web");
                    int columnIndex6 = CursorUtil.getColumnIndex(cursorQuery, "album_art");
                    int columnIndex7 = CursorUtil.getColumnIndex(cursorQuery, "artist_art");
                    int columnIndex8 = CursorUtil.getColumnIndex(cursorQuery, "path");
                    arrayList = new ArrayList(cursorQuery.getCount());
                    while (cursorQuery.moveToNext()) {
                        TrackArtInfo trackArtInfo = new TrackArtInfo();
                        if (columnIndex != -1) {
                            trackArtInfo.id = cursorQuery.getLong(columnIndex);
                        }
                        if (columnIndex2 != -1) {
                            trackArtInfo.title = cursorQuery.isNull(columnIndex2) ? null : cursorQuery.getString(columnIndex2);
                        }
                        if (columnIndex3 != -1) {
                            trackArtInfo.artist = cursorQuery.isNull(columnIndex3) ? null : cursorQuery.getString(columnIndex3);
                        }
                        if (columnIndex4 != -1 && !cursorQuery.isNull(columnIndex4)) {
                            cursorQuery.getString(columnIndex4);
                        }
                        if (columnIndex5 != -1) {
                            trackArtInfo.albumArtWeb = cursorQuery.isNull(columnIndex5) ? null : cursorQuery.getString(columnIndex5);
                        }
                        if (columnIndex6 != -1) {
                            trackArtInfo.albumArt = cursorQuery.isNull(columnIndex6) ? null : cursorQuery.getString(columnIndex6);
                        }
                        if (columnIndex7 != -1) {
                            trackArtInfo.artistArt = cursorQuery.isNull(columnIndex7) ? null : cursorQuery.getString(columnIndex7);
                        }
                        if (columnIndex8 != -1) {
                            trackArtInfo.path = cursorQuery.isNull(columnIndex8) ? null : cursorQuery.getString(columnIndex8);
                        }
                        arrayList.add(trackArtInfo);
                    }
                } finally {
                    cursorQuery.close();
                }
                return arrayList;
            }
        }, continuation);
    }

    @Override // app.playlist2.MusicRepository
    public final Object getTrackTags(final SupportSQLiteQuery sqlQuery, Continuation<? super List<PlaylistTrack>> continuation) {
        CancellationSignal cancellationSignal = new CancellationSignal();
        return CoroutineUtils.execute(this.database, cancellationSignal, new Callable() {
            @Override
            public final Object call() {
                Cursor cursorQuery = TrackDao.this.database.query(sqlQuery);
                ArrayList arrayList;
                try {
                    int columnIndex = CursorUtil.getColumnIndex(cursorQuery, "id");
                    int columnIndex2 = CursorUtil.getColumnIndex(cursorQuery, "position");
                    int columnIndex3 = CursorUtil.getColumnIndex(cursorQuery, "title");
                    int columnIndex4 = CursorUtil.getColumnIndex(cursorQuery, "artist");
                    int columnIndex5 = CursorUtil.getColumnIndex(cursorQuery, "album_lower");
                    int columnIndex6 = CursorUtil.getColumnIndex(cursorQuery, "album_art_web");
                    int columnIndex7 = CursorUtil.getColumnIndex(cursorQuery, "album_art");
                    int columnIndex8 = CursorUtil.getColumnIndex(cursorQuery, "artist_art");
                    int columnIndex9 = CursorUtil.getColumnIndex(cursorQuery, "path");
                    int columnIndex10 = CursorUtil.getColumnIndex(cursorQuery, "duration");
                    arrayList = new ArrayList(cursorQuery.getCount());
                    while (cursorQuery.moveToNext()) {
                        PlaylistTrack playlistTrack = new PlaylistTrack();
                        if (columnIndex != -1) {
                            playlistTrack.id = cursorQuery.getLong(columnIndex);
                        }
                        if (columnIndex2 != -1) {
                            playlistTrack.position = cursorQuery.getInt(columnIndex2);
                        }
                        if (columnIndex3 != -1) {
                            playlistTrack.title = cursorQuery.isNull(columnIndex3) ? null : cursorQuery.getString(columnIndex3);
                        }
                        if (columnIndex4 != -1) {
                            playlistTrack.artist = cursorQuery.isNull(columnIndex4) ? null : cursorQuery.getString(columnIndex4);
                        }
                        if (columnIndex5 != -1 && !cursorQuery.isNull(columnIndex5)) {
                            cursorQuery.getString(columnIndex5);
                        }
                        if (columnIndex6 != -1) {
                            playlistTrack.albumArtWeb = cursorQuery.isNull(columnIndex6) ? null : cursorQuery.getString(columnIndex6);
                        }
                        if (columnIndex7 != -1) {
                            playlistTrack.albumArt = cursorQuery.isNull(columnIndex7) ? null : cursorQuery.getString(columnIndex7);
                        }
                        if (columnIndex8 != -1) {
                            playlistTrack.artistArt = cursorQuery.isNull(columnIndex8) ? null : cursorQuery.getString(columnIndex8);
                        }
                        if (columnIndex9 != -1) {
                            playlistTrack.path = cursorQuery.isNull(columnIndex9) ? null : cursorQuery.getString(columnIndex9);
                        }
                        if (columnIndex10 != -1) {
                            playlistTrack.duration = cursorQuery.getLong(columnIndex10);
                        }
                        arrayList.add(playlistTrack);
                    }
                } finally {
                    cursorQuery.close();
                }
                return arrayList;
            }
        }, continuation);
    }

    @Override // app.playlist2.MusicRepository
    public final Object updateDuration(final String str, final long j, Continuation<? super Unit> continuation) {
        return CoroutineUtils.executeWrite(this.database, new Callable() {
            @Override
            public final Object call() {
                SupportSQLiteStatement statementAcquire = TrackDao.this.updateAlbumArtStatement.acquire();
                String str2 = str;
                if (str2 == null) {
                    statementAcquire.bindNull(1);
                } else {
                    statementAcquire.bindString(1, str2);
                }
                statementAcquire.bindLong(2, j);
                TrackDao.this.database.beginTransaction();
                try {
                    statementAcquire.executeUpdateDelete();
                    TrackDao.this.database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    TrackDao.this.database.endTransaction();
                    TrackDao.this.updateAlbumArtStatement.release(statementAcquire);
                }
            }
        }, continuation);
    }

    @Override // app.playlist2.MusicRepository
    public final Object updateOrder(final String str, final int i, final long j, Continuation<? super Unit> continuation) {
        return CoroutineUtils.executeWrite(this.database, new Callable() {
            @Override
            public final Object call() {
                SupportSQLiteStatement statementAcquire = TrackDao.this.updateDownloadStatusStatement.acquire();
                statementAcquire.bindLong(1, i);
                String str2 = str;
                if (str2 == null) {
                    statementAcquire.bindNull(2);
                } else {
                    statementAcquire.bindString(2, str2);
                }
                statementAcquire.bindLong(3, j);
                TrackDao.this.database.beginTransaction();
                try {
                    statementAcquire.executeUpdateDelete();
                    TrackDao.this.database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    TrackDao.this.database.endTransaction();
                    TrackDao.this.updateDownloadStatusStatement.release(statementAcquire);
                }
            }
        }, continuation);
    }

    @Override // app.playlist2.MusicRepository
    public final Object updateTimestamp(final long j, final long j2, Continuation<? super Unit> continuation) {
        return CoroutineUtils.executeWrite(this.database, new Callable() {
            @Override
            public final Object call() {
                SupportSQLiteStatement statementAcquire = TrackDao.this.updateDurationStatement.acquire();
                statementAcquire.bindLong(1, j);
                statementAcquire.bindLong(2, j2);
                TrackDao.this.database.beginTransaction();
                try {
                    statementAcquire.executeUpdateDelete();
                    TrackDao.this.database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    TrackDao.this.database.endTransaction();
                    TrackDao.this.updateDurationStatement.release(statementAcquire);
                }
            }
        }, continuation);
    }

    @Override // app.playlist2.MusicRepository
    public final Object updateSetting(final String str, final long j, final boolean z, Continuation<? super Unit> continuation) {
        // runs the base implementation inside a transaction
        return RoomDatabaseKt.withTransaction(this.database, cont -> TrackDao.super.updateSetting(str, j, z, cont), continuation);
    }

    @Override // app.playlist2.MusicRepository
    public final Object insertEntry(final YouTubeTrack youTubeTrack, Continuation<? super Long> continuation) {
        return CoroutineUtils.executeWrite(this.database, new Callable() {
            @Override
            public final Object call() {
                TrackDao.this.database.beginTransaction();
                try {
                    long jInsertAndReturnId = TrackDao.this.trackSummaryInsertAdapter.insertAndReturnId(youTubeTrack);
                    TrackDao.this.database.setTransactionSuccessful();
                    return Long.valueOf(jInsertAndReturnId);
                } finally {
                    TrackDao.this.database.endTransaction();
                }
            }
        }, continuation);
    }

    @Override // app.playlist2.MusicRepository
    public final Object saveEntry(final String str, final String str2, final long j, Continuation<? super Unit> continuation) {
        return CoroutineUtils.executeWrite(this.database, new Callable() {
            @Override
            public final Object call() {
                SupportSQLiteStatement statementAcquire = TrackDao.this.updatePathStatement.acquire();
                String str3 = str;
                if (str3 == null) {
                    statementAcquire.bindNull(1);
                } else {
                    statementAcquire.bindString(1, str3);
                }
                String str4 = str2;
                if (str4 == null) {
                    statementAcquire.bindNull(2);
                } else {
                    statementAcquire.bindString(2, str4);
                }
                statementAcquire.bindLong(3, j);
                TrackDao.this.database.beginTransaction();
                try {
                    statementAcquire.executeUpdateDelete();
                    TrackDao.this.database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    TrackDao.this.database.endTransaction();
                    TrackDao.this.updatePathStatement.release(statementAcquire);
                }
            }
        }, continuation);
    }

    @Override // app.playlist2.MusicRepository
    public final Object setFlag(final String str, final long j, Continuation<? super Unit> continuation) {
        return CoroutineUtils.executeWrite(this.database, new Callable() {
            @Override
            public final Object call() {
                SupportSQLiteStatement statementAcquire = TrackDao.this.deleteByPathExceptIdStatement.acquire();
                String str2 = str;
                if (str2 == null) {
                    statementAcquire.bindNull(1);
                } else {
                    statementAcquire.bindString(1, str2);
                }
                statementAcquire.bindLong(2, j);
                TrackDao.this.database.beginTransaction();
                try {
                    statementAcquire.executeUpdateDelete();
                    TrackDao.this.database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    TrackDao.this.database.endTransaction();
                    TrackDao.this.deleteByPathExceptIdStatement.release(statementAcquire);
                }
            }
        }, continuation);
    }

    @Override // app.playlist2.MusicRepository
    public final Object insertTrack(final TrackInfo trackInfo, Continuation<? super Long> continuation) {
        return CoroutineUtils.executeWrite(this.database, new Callable() {
            @Override
            public final Object call() {
                TrackDao.this.database.beginTransaction();
                try {
                    long jInsertAndReturnId = TrackDao.this.trackInsertAdapter.insertAndReturnId(trackInfo);
                    TrackDao.this.database.setTransactionSuccessful();
                    return Long.valueOf(jInsertAndReturnId);
                } finally {
                    TrackDao.this.database.endTransaction();
                }
            }
        }, continuation);
    }

    @Override // app.playlist2.MusicRepository
    public final Object insertTracks(final Collection<TrackInfo> collection, Continuation<? super List<Long>> continuation) {
        return CoroutineUtils.executeWrite(this.database, new Callable() {
            @Override
            public final Object call() {
                TrackDao.this.database.beginTransaction();
                ArrayList listInsertAndReturnIdsList;
                try {
                    TrackInsertAdapter trackInsertAdapter = TrackDao.this.trackInsertAdapter;
                    Collection collection2 = collection;
                    SupportSQLiteStatement sqlStatementAcquire = trackInsertAdapter.acquire();
                    try {
                        listInsertAndReturnIdsList = new ArrayList(collection2.size());
                        int i = 0;
                        for (Object obj : collection2) {
                            trackInsertAdapter.bind(sqlStatementAcquire, obj);
                            // The new row id is stored as the id for this input.
                            listInsertAndReturnIdsList.add(i, Long.valueOf(sqlStatementAcquire.executeInsert()));
                            i++;
                        }
                    } finally {
                        trackInsertAdapter.release(sqlStatementAcquire);
                    }
                    TrackDao.this.database.setTransactionSuccessful();
                } finally {
                    TrackDao.this.database.endTransaction();
                }
                return listInsertAndReturnIdsList;
            }
        }, continuation);
    }

    @Override // app.playlist2.MusicRepository
    public final Object getEntriesByName(String str, Continuation<? super List<YouTubeTrack>> continuation) {
        // Same column layout as getEntriesByPath, with content_path added at index 23, which is
        // never read.
        final RoomSQLiteQuery roomSQLiteQueryAcquire = RoomSQLiteQuery.acquire("select track.id, path, artist_lower,album_lower,title_lower, artist_art, artist, album, title, coverart_path, duration_text, 0 as position, 0 as bookmark_position, -1 as bookmark_playlist_id, 0 as created_date, track.published, track.disk_number, track.artist_art_web, track.album_art_web, tags, download_status, license, provider, content_path from track where track.artist_lower = ?", 1);
        roomSQLiteQueryAcquire.bindString(1, str);
        return CoroutineUtils.execute(this.database, new CancellationSignal(), new Callable() {
            @Override
            public final Object call() {
                Cursor cursorQuery = TrackDao.this.database.query(roomSQLiteQueryAcquire);
                try {
                    ArrayList arrayList = new ArrayList(cursorQuery.getCount());
                    while (cursorQuery.moveToNext()) {
                        YouTubeTrack youTubeTrack = new YouTubeTrack();
                        youTubeTrack.id = cursorQuery.getLong(0);
                        youTubeTrack.setPath(cursorQuery.isNull(1) ? null : cursorQuery.getString(1));
                        youTubeTrack.setAlbum(cursorQuery.isNull(2) ? null : cursorQuery.getString(2));
                        youTubeTrack.setGenre(cursorQuery.isNull(3) ? null : cursorQuery.getString(3));
                        youTubeTrack.setHeader(cursorQuery.isNull(4) ? null : cursorQuery.getString(4));
                        youTubeTrack.setExtension(cursorQuery.isNull(5) ? null : cursorQuery.getString(5));
                        youTubeTrack.setArtist(cursorQuery.isNull(6) ? null : cursorQuery.getString(6));
                        youTubeTrack.setThumbnail(cursorQuery.isNull(7) ? null : cursorQuery.getString(7));
                        youTubeTrack.setTitle(cursorQuery.isNull(8) ? null : cursorQuery.getString(8));
                        youTubeTrack.setChannel(cursorQuery.isNull(10) ? null : cursorQuery.getString(10));
                        youTubeTrack.published = cursorQuery.getLong(15);
                        youTubeTrack.setSource(cursorQuery.isNull(18) ? null : cursorQuery.getString(18));
                        youTubeTrack.setFolder(cursorQuery.isNull(19) ? null : cursorQuery.getString(19));
                        youTubeTrack.downloadStatus = cursorQuery.getInt(20);
                        youTubeTrack.setHash(cursorQuery.isNull(21) ? null : cursorQuery.getString(21));
                        youTubeTrack.provider = (byte) cursorQuery.getShort(22);
                        arrayList.add(youTubeTrack);
                    }
                    return arrayList;
                } finally {
                    cursorQuery.close();
                    roomSQLiteQueryAcquire.release();
                }
            }
        }, continuation);
    }

    @Override // app.playlist2.MusicRepository
    public final Object getAlbums(Continuation<? super List<PlaylistInfo>> continuation) {
        final RoomSQLiteQuery roomSQLiteQueryAcquire = RoomSQLiteQuery.acquire("SELECT genre, genre_lower, count(id) AS Tracks, group_concat(id) trackIds, album_art, artist_art  FROM track WHERE visible = 1 GROUP BY lower(genre_lower) ORDER BY lower(genre_lower)", 0);
        return CoroutineUtils.execute(this.database, new CancellationSignal(), new Callable() {
            @Override
            public final Object call() {
                Cursor cursorQuery = TrackDao.this.database.query(roomSQLiteQueryAcquire);
                try {
                    ArrayList arrayList = new ArrayList(cursorQuery.getCount());
                    while (cursorQuery.moveToNext()) {
                        PlaylistInfo playlistInfo = new PlaylistInfo();
                        playlistInfo.setTitle(cursorQuery.isNull(0) ? null : cursorQuery.getString(0));
                        if (!cursorQuery.isNull(1)) {
                            cursorQuery.getString(1);
                        }
                        cursorQuery.getInt(2);
                        playlistInfo.setTrackIds(cursorQuery.isNull(3) ? null : cursorQuery.getString(3));
                        playlistInfo.albumArt = cursorQuery.isNull(4) ? null : cursorQuery.getString(4);
                        playlistInfo.artistArt = cursorQuery.isNull(5) ? null : cursorQuery.getString(5);
                        arrayList.add(playlistInfo);
                    }
                    return arrayList;
                } finally {
                    cursorQuery.close();
                    roomSQLiteQueryAcquire.release();
                }
            }
        }, continuation);
    }

    @Override // app.playlist2.MusicRepository
    public final Object getArtists(Continuation<? super List<AlbumSummary>> continuation) {
        // The artist column is built as artist + "_CountOfArtists" + a distinct count. For
        // example, if the artist value kept for the group is "Abba" and two distinct artists share
        // the album, the value is "Abba_CountOfArtists2". That column is read but not stored.
        final RoomSQLiteQuery roomSQLiteQueryAcquire = RoomSQLiteQuery.acquire("SELECT album, album_lower, (artist ||'_CountOfArtists'|| COUNT(DISTINCT artist)) AS artist, album_art_web, album_art, id _id, group_concat(id) trackIds FROM track WHERE visible = 1  GROUP BY lower(album_lower) ORDER BY lower(album_lower)", 0);
        return CoroutineUtils.execute(this.database, new CancellationSignal(), new Callable() {
            @Override
            public final Object call() {
                Cursor cursorQuery = TrackDao.this.database.query(roomSQLiteQueryAcquire);
                try {
                    ArrayList arrayList = new ArrayList(cursorQuery.getCount());
                    while (cursorQuery.moveToNext()) {
                        AlbumSummary albumSummary = new AlbumSummary();
                        albumSummary.title = cursorQuery.isNull(0) ? null : cursorQuery.getString(0);
                        if (!cursorQuery.isNull(1)) {
                            cursorQuery.getString(1);
                        }
                        if (!cursorQuery.isNull(2)) {
                            cursorQuery.getString(2);
                        }
                        albumSummary.albumArtWeb = cursorQuery.isNull(3) ? null : cursorQuery.getString(3);
                        albumSummary.albumArt = cursorQuery.isNull(4) ? null : cursorQuery.getString(4);
                        albumSummary.setTrackIds(cursorQuery.isNull(6) ? null : cursorQuery.getString(6));
                        arrayList.add(albumSummary);
                    }
                    return arrayList;
                } finally {
                    cursorQuery.close();
                    roomSQLiteQueryAcquire.release();
                }
            }
        }, continuation);
    }

    @Override // app.playlist2.MusicRepository
    public final Object getEntriesById(long j, Continuation<? super List<YouTubeTrack>> continuation) {
        // Rows come in whatever order the join produces, since there is no ORDER BY on position. A
        // track listed twice in the playlist appears twice.
        final RoomSQLiteQuery roomSQLiteQueryAcquire = RoomSQLiteQuery.acquire("select track.id, path, artist_lower,album_lower,title_lower, artist_art, artist, album, title, coverart_path, duration_text, playlist_track.position, -1, -1, playlist_track.created_date, track.published, track.disk_number, track.artist_art_web, track.album_art_web, tags, download_status, license, provider, content_path from playlist inner join playlist_track on playlist.id = playlist_track.playlist_id inner join track on track.id = playlist_track.media_id where playlist_track.playlist_id = ?", 1);
        roomSQLiteQueryAcquire.bindLong(1, j);
        return CoroutineUtils.execute(this.database, new CancellationSignal(), new Callable() {
            @Override
            public final Object call() {
                Cursor cursorQuery = TrackDao.this.database.query(roomSQLiteQueryAcquire);
                try {
                    ArrayList arrayList = new ArrayList(cursorQuery.getCount());
                    while (cursorQuery.moveToNext()) {
                        YouTubeTrack youTubeTrack = new YouTubeTrack();
                        youTubeTrack.id = cursorQuery.getLong(0);
                        youTubeTrack.setPath(cursorQuery.isNull(1) ? null : cursorQuery.getString(1));
                        youTubeTrack.setAlbum(cursorQuery.isNull(2) ? null : cursorQuery.getString(2));
                        youTubeTrack.setGenre(cursorQuery.isNull(3) ? null : cursorQuery.getString(3));
                        youTubeTrack.setHeader(cursorQuery.isNull(4) ? null : cursorQuery.getString(4));
                        youTubeTrack.setExtension(cursorQuery.isNull(5) ? null : cursorQuery.getString(5));
                        youTubeTrack.setArtist(cursorQuery.isNull(6) ? null : cursorQuery.getString(6));
                        youTubeTrack.setThumbnail(cursorQuery.isNull(7) ? null : cursorQuery.getString(7));
                        youTubeTrack.setTitle(cursorQuery.isNull(8) ? null : cursorQuery.getString(8));
                        youTubeTrack.setChannel(cursorQuery.isNull(10) ? null : cursorQuery.getString(10));
                        youTubeTrack.published = cursorQuery.getLong(15);
                        youTubeTrack.setSource(cursorQuery.isNull(18) ? null : cursorQuery.getString(18));
                        youTubeTrack.setFolder(cursorQuery.isNull(19) ? null : cursorQuery.getString(19));
                        youTubeTrack.downloadStatus = cursorQuery.getInt(20);
                        youTubeTrack.setHash(cursorQuery.isNull(21) ? null : cursorQuery.getString(21));
                        youTubeTrack.provider = (byte) cursorQuery.getShort(22);
                        arrayList.add(youTubeTrack);
                    }
                    return arrayList;
                } finally {
                    cursorQuery.close();
                    roomSQLiteQueryAcquire.release();
                }
            }
        }, continuation);
    }

    @Override // app.playlist2.MusicRepository
    public final Object getEntriesByKey(String str, Continuation<? super List<YouTubeTrack>> continuation) {
        // Same filters as getEntriesByPath, with album_lower in place of genre_lower.
        final RoomSQLiteQuery roomSQLiteQueryAcquire = RoomSQLiteQuery.acquire("select track.id, path, artist_lower,album_lower,title_lower, artist_art, artist, album, title, coverart_path, duration_text, 0 as position, 0 as bookmark_position, -1 as bookmark_playlist_id, 0 as created_date, track.published, track.disk_number, track.artist_art_web, track.album_art_web, tags, download_status, license, provider from track where track.album_lower = ? and path like '/%' and path not like '%mp4'", 1);
        roomSQLiteQueryAcquire.bindString(1, str);
        return CoroutineUtils.execute(this.database, new CancellationSignal(), new Callable() {
            @Override
            public final Object call() {
                Cursor cursorQuery = TrackDao.this.database.query(roomSQLiteQueryAcquire);
                try {
                    ArrayList arrayList = new ArrayList(cursorQuery.getCount());
                    while (cursorQuery.moveToNext()) {
                        YouTubeTrack youTubeTrack = new YouTubeTrack();
                        youTubeTrack.id = cursorQuery.getLong(0);
                        youTubeTrack.setPath(cursorQuery.isNull(1) ? null : cursorQuery.getString(1));
                        youTubeTrack.setAlbum(cursorQuery.isNull(2) ? null : cursorQuery.getString(2));
                        youTubeTrack.setGenre(cursorQuery.isNull(3) ? null : cursorQuery.getString(3));
                        youTubeTrack.setHeader(cursorQuery.isNull(4) ? null : cursorQuery.getString(4));
                        youTubeTrack.setExtension(cursorQuery.isNull(5) ? null : cursorQuery.getString(5));
                        youTubeTrack.setArtist(cursorQuery.isNull(6) ? null : cursorQuery.getString(6));
                        youTubeTrack.setThumbnail(cursorQuery.isNull(7) ? null : cursorQuery.getString(7));
                        youTubeTrack.setTitle(cursorQuery.isNull(8) ? null : cursorQuery.getString(8));
                        youTubeTrack.setChannel(cursorQuery.isNull(10) ? null : cursorQuery.getString(10));
                        youTubeTrack.published = cursorQuery.getLong(15);
                        youTubeTrack.setSource(cursorQuery.isNull(18) ? null : cursorQuery.getString(18));
                        youTubeTrack.setFolder(cursorQuery.isNull(19) ? null : cursorQuery.getString(19));
                        youTubeTrack.downloadStatus = cursorQuery.getInt(20);
                        youTubeTrack.setHash(cursorQuery.isNull(21) ? null : cursorQuery.getString(21));
                        youTubeTrack.provider = (byte) cursorQuery.getShort(22);
                        arrayList.add(youTubeTrack);
                    }
                    return arrayList;
                } finally {
                    cursorQuery.close();
                    roomSQLiteQueryAcquire.release();
                }
            }
        }, continuation);
    }

    @Override // app.playlist2.MusicRepository
    public final Object getAllEntries(Continuation<? super List<YouTubeTrack>> continuation) {
        final RoomSQLiteQuery roomSQLiteQueryAcquire = RoomSQLiteQuery.acquire("select track.id, path, artist_lower,album_lower,title_lower, artist_art, artist, album, title, coverart_path, duration_text, 0 as position, 0 as bookmark_position, -1 as bookmark_playlist_id, 0 as created_date, track.published, track.disk_number, track.artist_art_web, track.album_art_web, tags, download_status, license, provider from track where path like '/%' and path not like '%mp4'", 0);
        return CoroutineUtils.execute(this.database, new CancellationSignal(), new Callable() {
            @Override
            public final Object call() {
                Cursor cursorQuery = TrackDao.this.database.query(roomSQLiteQueryAcquire);
                try {
                    ArrayList arrayList = new ArrayList(cursorQuery.getCount());
                    while (cursorQuery.moveToNext()) {
                        YouTubeTrack youTubeTrack = new YouTubeTrack();
                        youTubeTrack.id = cursorQuery.getLong(0);
                        youTubeTrack.setPath(cursorQuery.isNull(1) ? null : cursorQuery.getString(1));
                        youTubeTrack.setAlbum(cursorQuery.isNull(2) ? null : cursorQuery.getString(2));
                        youTubeTrack.setGenre(cursorQuery.isNull(3) ? null : cursorQuery.getString(3));
                        youTubeTrack.setHeader(cursorQuery.isNull(4) ? null : cursorQuery.getString(4));
                        youTubeTrack.setExtension(cursorQuery.isNull(5) ? null : cursorQuery.getString(5));
                        youTubeTrack.setArtist(cursorQuery.isNull(6) ? null : cursorQuery.getString(6));
                        youTubeTrack.setThumbnail(cursorQuery.isNull(7) ? null : cursorQuery.getString(7));
                        youTubeTrack.setTitle(cursorQuery.isNull(8) ? null : cursorQuery.getString(8));
                        youTubeTrack.setChannel(cursorQuery.isNull(10) ? null : cursorQuery.getString(10));
                        youTubeTrack.published = cursorQuery.getLong(15);
                        youTubeTrack.setSource(cursorQuery.isNull(18) ? null : cursorQuery.getString(18));
                        youTubeTrack.setFolder(cursorQuery.isNull(19) ? null : cursorQuery.getString(19));
                        youTubeTrack.downloadStatus = cursorQuery.getInt(20);
                        youTubeTrack.setHash(cursorQuery.isNull(21) ? null : cursorQuery.getString(21));
                        youTubeTrack.provider = (byte) cursorQuery.getShort(22);
                        arrayList.add(youTubeTrack);
                    }
                    return arrayList;
                } finally {
                    cursorQuery.close();
                    roomSQLiteQueryAcquire.release();
                }
            }
        }, continuation);
    }

    @Override // app.playlist2.MusicRepository
    public final Object getEntriesByTag(String str, Continuation<? super List<YouTubeTrack>> continuation) {
        // tags must start with str, and download_status must be 1 or 2. In the LIKE pattern, % and
        // _ inside str act as wildcards.
        final RoomSQLiteQuery roomSQLiteQueryAcquire = RoomSQLiteQuery.acquire("select track.id, path, artist_lower,album_lower,title_lower, artist_art, artist, album, title, coverart_path, duration_text, 0 as position, 0 as bookmark_position, -1 as bookmark_playlist_id, 0 as created_date, track.published, track.disk_number, track.artist_art_web, track.album_art_web, tags, download_status, license, provider from track where tags like ? || '%' and (download_status = 1 or download_status = 2)", 1);
        roomSQLiteQueryAcquire.bindString(1, str);
        return CoroutineUtils.execute(this.database, new CancellationSignal(), new Callable() {
            @Override
            public final Object call() {
                Cursor cursorQuery = TrackDao.this.database.query(roomSQLiteQueryAcquire);
                try {
                    ArrayList arrayList = new ArrayList(cursorQuery.getCount());
                    while (cursorQuery.moveToNext()) {
                        YouTubeTrack youTubeTrack = new YouTubeTrack();
                        youTubeTrack.id = cursorQuery.getLong(0);
                        youTubeTrack.setPath(cursorQuery.isNull(1) ? null : cursorQuery.getString(1));
                        youTubeTrack.setAlbum(cursorQuery.isNull(2) ? null : cursorQuery.getString(2));
                        youTubeTrack.setGenre(cursorQuery.isNull(3) ? null : cursorQuery.getString(3));
                        youTubeTrack.setHeader(cursorQuery.isNull(4) ? null : cursorQuery.getString(4));
                        youTubeTrack.setExtension(cursorQuery.isNull(5) ? null : cursorQuery.getString(5));
                        youTubeTrack.setArtist(cursorQuery.isNull(6) ? null : cursorQuery.getString(6));
                        youTubeTrack.setThumbnail(cursorQuery.isNull(7) ? null : cursorQuery.getString(7));
                        youTubeTrack.setTitle(cursorQuery.isNull(8) ? null : cursorQuery.getString(8));
                        youTubeTrack.setChannel(cursorQuery.isNull(10) ? null : cursorQuery.getString(10));
                        youTubeTrack.published = cursorQuery.getLong(15);
                        youTubeTrack.setSource(cursorQuery.isNull(18) ? null : cursorQuery.getString(18));
                        youTubeTrack.setFolder(cursorQuery.isNull(19) ? null : cursorQuery.getString(19));
                        youTubeTrack.downloadStatus = cursorQuery.getInt(20);
                        youTubeTrack.setHash(cursorQuery.isNull(21) ? null : cursorQuery.getString(21));
                        youTubeTrack.provider = (byte) cursorQuery.getShort(22);
                        arrayList.add(youTubeTrack);
                    }
                    return arrayList;
                } finally {
                    cursorQuery.close();
                    roomSQLiteQueryAcquire.release();
                }
            }
        }, continuation);
    }

    @Override // app.playlist2.MusicRepository
    public final Object resolveTrackList(final List<TrackInfo> list, Continuation<? super List<TrackInfo>> continuation) {
        // runs the base implementation inside a transaction
        return RoomDatabaseKt.withTransaction(this.database, cont -> TrackDao.super.resolveTrackList(list, cont), continuation);
    }

    @Override // app.playlist2.MusicRepository
    public final Object getGenres(Continuation<? super List<ArtistSummary>> continuation) {
        // This query has an aggregate and no GROUP BY, so it returns exactly one row, even when no
        // track matches. In that case artist, artist_art and trackIds all come back null.
        final RoomSQLiteQuery roomSQLiteQueryAcquire = RoomSQLiteQuery.acquire("select artist, artist_art, group_concat(id) trackIds from track where visible = 1 and path like '%/%' and path not like 'soundcloud://%'", 0);
        return CoroutineUtils.execute(this.database, new CancellationSignal(), new Callable() {
            @Override
            public final Object call() {
                Cursor cursorQuery = TrackDao.this.database.query(roomSQLiteQueryAcquire);
                try {
                    ArrayList arrayList = new ArrayList(cursorQuery.getCount());
                    while (cursorQuery.moveToNext()) {
                        arrayList.add(new ArtistSummary(cursorQuery.isNull(0) ? null : cursorQuery.getString(0), cursorQuery.isNull(1) ? null : cursorQuery.getString(1), cursorQuery.isNull(2) ? null : cursorQuery.getString(2)));
                    }
                    return arrayList;
                } finally {
                    cursorQuery.close();
                    roomSQLiteQueryAcquire.release();
                }
            }
        }, continuation);
    }

    @Override // app.playlist2.MusicRepository
    public final Object resolveEntryList(final List<YouTubeTrack> list, Continuation<? super List<YouTubeTrack>> continuation) {
        // runs the base implementation inside a transaction
        return RoomDatabaseKt.withTransaction(this.database, cont -> TrackDao.super.resolveEntryList(list, cont), continuation);
    }

    @Override // app.playlist2.MusicRepository
    public final Object getTagNames(String str, Continuation<? super List<String>> continuation) {
        // The path itself, or every track under it when str is a folder.
        final RoomSQLiteQuery roomSQLiteQueryAcquire = RoomSQLiteQuery.acquire("select path from track where path = ? or path like ? || '/%'", 2);
        if (str == null) {
            roomSQLiteQueryAcquire.bindNull(1);
        } else {
            roomSQLiteQueryAcquire.bindString(1, str);
        }
        if (str == null) {
            roomSQLiteQueryAcquire.bindNull(2);
        } else {
            roomSQLiteQueryAcquire.bindString(2, str);
        }
        return CoroutineUtils.execute(this.database, new CancellationSignal(), new Callable() {
            @Override
            public final Object call() {
                Cursor cursorQuery = TrackDao.this.database.query(roomSQLiteQueryAcquire);
                try {
                    ArrayList arrayList = new ArrayList(cursorQuery.getCount());
                    while (cursorQuery.moveToNext()) {
                        arrayList.add(cursorQuery.isNull(0) ? null : cursorQuery.getString(0));
                    }
                    return arrayList;
                } finally {
                    cursorQuery.close();
                    roomSQLiteQueryAcquire.release();
                }
            }
        }, continuation);
    }

    @Override // app.playlist2.MusicRepository
    public final TrackInfo findTrack(String str, String str2) {
        RoomSQLiteQuery roomSQLiteQueryAcquire = RoomSQLiteQuery.acquire("select * from track where path = ? or path like '%' || ? || '%'", 2);
        if (str == null) {
            roomSQLiteQueryAcquire.bindNull(1);
        } else {
            roomSQLiteQueryAcquire.bindString(1, str);
        }
        if (str2 == null) {
            roomSQLiteQueryAcquire.bindNull(2);
        } else {
            roomSQLiteQueryAcquire.bindString(2, str2);
        }
        RoomDatabase roomDatabase = this.database;
        roomDatabase.assertNotSuspendingTransaction();
        TrackInfo trackInfo = null;
        Cursor cursorQuery = roomDatabase.query(roomSQLiteQueryAcquire);
        try {
            int iColumnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(cursorQuery, "id");
            int iColumnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "path");
            int iColumnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "duration");
            int iColumnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "artist");
            int iColumnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "album");
            int iColumnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "title");
            int iColumnIndexOrThrow7 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "title_lower");
            int iColumnIndexOrThrow8 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "artist_lower");
            int iColumnIndexOrThrow9 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "album_lower");
            int iColumnIndexOrThrow10 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "genre_lower");
            int iColumnIndexOrThrow11 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "genre");
            int iColumnIndexOrThrow12 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "album_art_web");
            int iColumnIndexOrThrow13 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "scanned");
            int iColumnIndexOrThrow14 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "listened");
            int iColumnIndexOrThrow15 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "flag");
            int iColumnIndexOrThrow16 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "album_art");
            int iColumnIndexOrThrow17 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "visible");
            int iColumnIndexOrThrow18 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "modified");
            int iColumnIndexOrThrow19 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "sort_path");
            int iColumnIndexOrThrow20 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "artist_art_web");
            int iColumnIndexOrThrow21 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "artist_art");
            int iColumnIndexOrThrow22 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "duration_text");
            int iColumnIndexOrThrow23 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "coverart_path");
            int iColumnIndexOrThrow24 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "tags");
            int iColumnIndexOrThrow25 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "download_status");
            int iColumnIndexOrThrow26 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "license");
            int iColumnIndexOrThrow27 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "description");
            int iColumnIndexOrThrow28 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "provider");
            int iColumnIndexOrThrow29 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "content_path");
            if (cursorQuery.moveToFirst()) {
                TrackInfo trackInfo2 = new TrackInfo();
                trackInfo2.id = cursorQuery.getLong(iColumnIndexOrThrow);
                // Many of these setters do not match their column names; for example, path feeds
                // setArtist. Any change here must keep each column going to the setter it goes to
                // now.
                trackInfo2.setArtist(cursorQuery.isNull(iColumnIndexOrThrow2) ? null : cursorQuery.getString(iColumnIndexOrThrow2));
                trackInfo2.size = cursorQuery.getLong(iColumnIndexOrThrow3);
                trackInfo2.setAlbumArtist(cursorQuery.isNull(iColumnIndexOrThrow4) ? null : cursorQuery.getString(iColumnIndexOrThrow4));
                trackInfo2.setAlbum(cursorQuery.isNull(iColumnIndexOrThrow5) ? null : cursorQuery.getString(iColumnIndexOrThrow5));
                trackInfo2.setGenre(cursorQuery.isNull(iColumnIndexOrThrow6) ? null : cursorQuery.getString(iColumnIndexOrThrow6));
                trackInfo2.setComposer(cursorQuery.isNull(iColumnIndexOrThrow7) ? null : cursorQuery.getString(iColumnIndexOrThrow7));
                trackInfo2.setPath(cursorQuery.isNull(iColumnIndexOrThrow8) ? null : cursorQuery.getString(iColumnIndexOrThrow8));
                trackInfo2.albumKey = (cursorQuery.isNull(iColumnIndexOrThrow9) ? null : cursorQuery.getString(iColumnIndexOrThrow9));
                trackInfo2.genreLower = cursorQuery.isNull(iColumnIndexOrThrow10) ? null : cursorQuery.getString(iColumnIndexOrThrow10);
                trackInfo2.genre = cursorQuery.isNull(iColumnIndexOrThrow11) ? null : cursorQuery.getString(iColumnIndexOrThrow11);
                trackInfo2.setSortName(cursorQuery.isNull(iColumnIndexOrThrow12) ? null : cursorQuery.getString(iColumnIndexOrThrow12));
                trackInfo2.scanned = cursorQuery.getInt(iColumnIndexOrThrow13);
                trackInfo2.listened = cursorQuery.getInt(iColumnIndexOrThrow14);
                trackInfo2.flag = cursorQuery.getInt(iColumnIndexOrThrow15);
                trackInfo2.setSortKey(cursorQuery.isNull(iColumnIndexOrThrow16) ? null : cursorQuery.getString(iColumnIndexOrThrow16));
                trackInfo2.visible = cursorQuery.getInt(iColumnIndexOrThrow17);
                trackInfo2.modified = cursorQuery.getLong(iColumnIndexOrThrow18);
                trackInfo2.setLyrics(cursorQuery.isNull(iColumnIndexOrThrow19) ? null : cursorQuery.getString(iColumnIndexOrThrow19));
                trackInfo2.setSource(cursorQuery.isNull(iColumnIndexOrThrow20) ? null : cursorQuery.getString(iColumnIndexOrThrow20));
                trackInfo2.setEncoding(cursorQuery.isNull(iColumnIndexOrThrow21) ? null : cursorQuery.getString(iColumnIndexOrThrow21));
                trackInfo2.setMimeType(cursorQuery.isNull(iColumnIndexOrThrow22) ? null : cursorQuery.getString(iColumnIndexOrThrow22));
                trackInfo2.setComment(cursorQuery.isNull(iColumnIndexOrThrow23) ? null : cursorQuery.getString(iColumnIndexOrThrow23));
                trackInfo2.tags = cursorQuery.isNull(iColumnIndexOrThrow24) ? null : cursorQuery.getString(iColumnIndexOrThrow24);
                trackInfo2.downloadStatus = cursorQuery.getInt(iColumnIndexOrThrow25);
                trackInfo2.license = cursorQuery.isNull(iColumnIndexOrThrow26) ? null : cursorQuery.getString(iColumnIndexOrThrow26);
                trackInfo2.description = cursorQuery.isNull(iColumnIndexOrThrow27) ? null : cursorQuery.getString(iColumnIndexOrThrow27);
                trackInfo2.provider = (byte) cursorQuery.getShort(iColumnIndexOrThrow28);
                trackInfo2.setLabel(cursorQuery.isNull(iColumnIndexOrThrow29) ? null : cursorQuery.getString(iColumnIndexOrThrow29));
                trackInfo = trackInfo2;
            }
            return trackInfo;
        } finally {
            cursorQuery.close();
            roomSQLiteQueryAcquire.release();
        }
    }

    @Override // app.playlist2.MusicRepository
    public final Object getFavorites(Continuation<? super List<ArtistSummary>> continuation) {
        final RoomSQLiteQuery roomSQLiteQueryAcquire = RoomSQLiteQuery.acquire("select artist, artist_art, group_concat(id) trackIds from track where visible = 1 and ((path not like '%/%' and length(path) = 1) or path like 'soundcloud://%')", 0);
        return CoroutineUtils.execute(this.database, new CancellationSignal(), new Callable() {
            @Override
            public final Object call() {
                Cursor cursorQuery = TrackDao.this.database.query(roomSQLiteQueryAcquire);
                try {
                    ArrayList arrayList = new ArrayList(cursorQuery.getCount());
                    while (cursorQuery.moveToNext()) {
                        arrayList.add(new ArtistSummary(cursorQuery.isNull(0) ? null : cursorQuery.getString(0), cursorQuery.isNull(1) ? null : cursorQuery.getString(1), cursorQuery.isNull(2) ? null : cursorQuery.getString(2)));
                    }
                    return arrayList;
                } finally {
                    cursorQuery.close();
                    roomSQLiteQueryAcquire.release();
                }
            }
        }, continuation);
    }
}
