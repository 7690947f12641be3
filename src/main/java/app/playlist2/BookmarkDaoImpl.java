/*
 * Implements the bookmark queries over a Room database. Each lookup binds its arguments into a
 * RoomSQLiteQuery, then hands a Callable to CoroutineUtils.execute with a new CancellationSignal.
 * The Callable reads at most one row, maps it to a Bookmark or Long, and closes the cursor and
 * releases the query. Writes go through CoroutineUtils.executeInTransaction and wrap the insert or
 * update adapter in an explicit transaction. getItems alone queries directly on the calling thread
 * and returns a list instead of going through a Continuation.
 */
package app.playlist2;

import app.constants.CoroutineUtils;
import android.database.Cursor;
import android.os.CancellationSignal;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import app.model2.Bookmark;
import androidx.sqlite.db.SupportSQLiteStatement;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import androidx.room.util.CursorUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;

public final class BookmarkDaoImpl extends BookmarkDao {
    /**
     * Shared by every query here, by both adapters, and by LatestBookmarkCallable, which reads it
     * through its owner reference.
     */
    public final RoomDatabase __db;

    /**
     * Built once against the same database, so each insert reuses its INSERT OR ABORT statement.
     */
    public final BookmarkInsertAdapter __insertionAdapterOfBookmark;

    /**
     * Its statement is acquired and released around each single update in updateBookmark.
     */
    public final BookmarkUpdateAdapter __updateAdapterOfBookmark;

    public BookmarkDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfBookmark = new BookmarkInsertAdapter(__db);
        this.__updateAdapterOfBookmark = new BookmarkUpdateAdapter(__db);
    }

    // The members below, getItems aside, are declared by the base class but have no implementation here.
    @Override
    public int getCount() {
        throw new AbstractMethodError();
    }

    @Override
    public ExecutorService getExecutor() {
        throw new AbstractMethodError();
    }

    /** The history bookmarks, newest first (the player menu's Bookmarks). */
    @Override
    public List getItems() {
        final List<Bookmark> items = new ArrayList<>();
        // Columns are read by their position in this select list: 0 id, 1 media_id, 2 playlist_id,
        // 3 position, 4 date. custom_name and entry_id are not selected, so fixed values stand in
        // for them, and the type is the literal history. The cursor closes through
        // try-with-resources even when a row fails to map.
        try (Cursor c = __db.query(RoomSQLiteQuery.acquire("select id, media_id, playlist_id, position, date from bookmark where type = 'history' order by date desc", 0))) {
            while (c.moveToNext()) {
                items.add(new Bookmark(c.getLong(0), "", c.getLong(1), c.getLong(2), -1L, c.getLong(3), c.getLong(4), "history"));
            }
        }
        return items;
    }

    @Override
    public List getEntries() {
        throw new AbstractMethodError();
    }

    @Override
    public final Object findHistoryBookmark(final long mediaId, final long playlistId,
            Continuation<? super Bookmark> continuation) {
        // The placeholders take mediaId first and playlistId second. For example, mediaId 7 and
        // playlistId 3 match media_id = 7 and playlist_id = 3, and swapping the two binds would
        // match a different row.
        final String _sql = "select * from bookmark where media_id = ? and type = 'history'  and playlist_id = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, mediaId);
        _argIndex = 2;
        _statement.bindLong(_argIndex, playlistId);
        // A new signal is made for each call and passed only to CoroutineUtils.execute.
        final CancellationSignal _cancellationSignal = new CancellationSignal();
        return CoroutineUtils.execute(__db, _cancellationSignal, new Callable<Bookmark>() {
            @Override
            public Bookmark call() throws Exception {
                final Cursor _cursor = __db.query(_statement);
                try {
                    // Columns are found by name because select * returns them in table order.
                    // getColumnIndexOrThrow throws if a column is absent, so a schema without one
                    // of these eight columns fails here.
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _cursorIndexOfCustomName = CursorUtil.getColumnIndexOrThrow(_cursor, "custom_name");
                    final int _cursorIndexOfMediaId = CursorUtil.getColumnIndexOrThrow(_cursor, "media_id");
                    final int _cursorIndexOfPlaylistId = CursorUtil.getColumnIndexOrThrow(_cursor, "playlist_id");
                    final int _cursorIndexOfEntryId = CursorUtil.getColumnIndexOrThrow(_cursor, "entry_id");
                    final int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "position");
                    final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
                    final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
                    final Bookmark _result;
                    // Only the first row is mapped. The query has no order by, so if several
                    // history rows share this media and playlist, which one comes back is not
                    // fixed. No row gives null.
                    if (_cursor.moveToFirst()) {
                        final Long _tmpId;
                        // id, custom_name and type are mapped to nullable objects and checked with
                        // isNull first. The five long columns are read directly into primitives.
                        if (_cursor.isNull(_cursorIndexOfId)) {
                            _tmpId = null;
                        } else {
                            _tmpId = _cursor.getLong(_cursorIndexOfId);
                        }
                        final String _tmpCustomName;
                        if (_cursor.isNull(_cursorIndexOfCustomName)) {
                            _tmpCustomName = null;
                        } else {
                            _tmpCustomName = _cursor.getString(_cursorIndexOfCustomName);
                        }
                        final long _tmpMediaId;
                        _tmpMediaId = _cursor.getLong(_cursorIndexOfMediaId);
                        final long _tmpPlaylistId;
                        _tmpPlaylistId = _cursor.getLong(_cursorIndexOfPlaylistId);
                        final long _tmpEntryId;
                        _tmpEntryId = _cursor.getLong(_cursorIndexOfEntryId);
                        final long _tmpPosition;
                        _tmpPosition = _cursor.getLong(_cursorIndexOfPosition);
                        final long _tmpDate;
                        _tmpDate = _cursor.getLong(_cursorIndexOfDate);
                        final String _tmpType;
                        if (_cursor.isNull(_cursorIndexOfType)) {
                            _tmpType = null;
                        } else {
                            _tmpType = _cursor.getString(_cursorIndexOfType);
                        }
                        _result = new Bookmark(_tmpId,_tmpCustomName,_tmpMediaId,_tmpPlaylistId,_tmpEntryId,_tmpPosition,_tmpDate,_tmpType);
                    } else {
                        _result = null;
                    }
                    return _result;
                } finally {
                    _cursor.close();
                    _statement.release();
                }
            }
        }, continuation);
    }

    @Override
    public final Object findLastHistoryPlaylistId(Continuation<? super Long> continuation) {
        // Takes the newest history row by date and reads only its playlist id.
        final String _sql = "select playlist_id from bookmark where type = 'history' order by date desc limit 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        final CancellationSignal _cancellationSignal = new CancellationSignal();
        return CoroutineUtils.execute(__db, _cancellationSignal, new Callable<Long>() {
            @Override
            public Long call() throws Exception {
                final Cursor _cursor = __db.query(_statement);
                try {
                    final Long _result;
                    // The result is null when there is no history row at all or when the newest
                    // row's playlist_id is NULL. Index 0 is used because playlist_id is the only
                    // selected column.
                    if (_cursor.moveToFirst()) {
                        final Long _tmp;
                        if (_cursor.isNull(0)) {
                            _tmp = null;
                        } else {
                            _tmp = _cursor.getLong(0);
                        }
                        _result = _tmp;
                    } else {
                        _result = null;
                    }
                    return _result;
                } finally {
                    _cursor.close();
                    _statement.release();
                }
            }
        }, continuation);
    }

    @Override
    public final Object findLatestBookmarkForPlaylist(final long playlistId, Continuation continuation) {
        final String _sql = "select * from bookmark where type = ? and playlist_id = ? order by date desc limit 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        // Here the type is bound as a parameter rather than written into the SQL as in the other
        // queries, which gives the same match. For example, playlistId 5 yields the newest history
        // row with playlist_id = 5.
        _statement.bindString(_argIndex, "history");
        _argIndex = 2;
        _statement.bindLong(_argIndex, playlistId);
        final CancellationSignal _cancellationSignal = new CancellationSignal();
        // The cursor mapping is done by LatestBookmarkCallable, which also releases _statement
        // once it has run.
        return CoroutineUtils.execute(__db, _cancellationSignal, new LatestBookmarkCallable(this, _statement), continuation);
    }

    @Override
    public final Object insertBookmark(final Bookmark bookmark, Continuation<? super Unit> continuation) {
        return CoroutineUtils.executeInTransaction(__db, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                // setTransactionSuccessful is reached only if the insert returns. An exception
                // skips it, so endTransaction rolls the transaction back. The insert uses OR
                // ABORT, so a constraint clash is thrown out of this call.
                __db.beginTransaction();
                try {
                    __insertionAdapterOfBookmark.insert(bookmark);
                    __db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    __db.endTransaction();
                }
            }
        }, continuation);
    }

    @Override
    public final Object updateBookmark(final Bookmark bookmark, Continuation<? super Unit> continuation) {
        return CoroutineUtils.executeInTransaction(__db, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                __db.beginTransaction();
                try {
                    final BookmarkUpdateAdapter _adapter = __updateAdapterOfBookmark;
                    // The statement is borrowed from the adapter, and the finally block hands it
                    // back even when bind or execute throws.
                    final SupportSQLiteStatement _stmt = _adapter.acquire();
                    try {
                        _adapter.bind(_stmt, bookmark);
                        // The count of changed rows is discarded, so an update that matches no row
                        // still ends with Unit.
                        _stmt.executeUpdateDelete();
                    } finally {
                        _adapter.release(_stmt);
                    }
                    __db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    __db.endTransaction();
                }
            }
        }, continuation);
    }
}
