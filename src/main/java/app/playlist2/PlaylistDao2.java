/*
 * Reads and writes rows of the playlist table through one RoomDatabase that every member shares.
 * Each mutation wraps its SQL in a Callable that opens a transaction, runs one statement and marks
 * success, and passes that Callable with the caller's continuation to CoroutineUtils.execute. The
 * suspending lookups bind their arguments into a pooled RoomSQLiteQuery first. They then give
 * CoroutineUtils.executeWithSignal a fresh CancellationSignal and a Callable that queries, maps
 * the cursor and releases the query. The statement helpers are built once in the constructor, and
 * each use acquires and releases one around a single call. getPlaylistById is the only lookup that
 * runs directly on the calling thread.
 */
package app.playlist2;

import android.database.Cursor;
import android.os.CancellationSignal;

import kotlin.Unit;
import app.constants.CoroutineUtils;
import kotlin.coroutines.Continuation;
import androidx.room.util.CursorUtil;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import app.model2.HistoryEntry;
import app.model2.Playlist;
import androidx.sqlite.db.SupportSQLiteStatement;
import androidx.room.util.StringUtil;

import kotlin.Unit;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public final class PlaylistDao2 extends PlaylistDao {
    /**
     * Database that every adapter, shared statement and query below runs against; it is also
     * exposed through database().
     */
    public final RoomDatabase __db;
    /**
     * Builds and binds the eighteen-column INSERT that insertPlaylist runs; it is created once
     * here and reused for every insert.
     */
    public final PlaylistInsertAdapter __insertAdapterOfPlaylist;
    /**
     * Binds a whole Playlist into the UPDATE keyed by id that updatePlaylist runs.
     */
    public final PlaylistUpdateAdapter __updateAdapterOfPlaylist;
    /**
     * Each of these fields wraps one fixed SQL string with positional parameters. A method
     * acquires it, binds, executes, and releases it in a finally block so that a later call can
     * take it again.
     */
    public final DeleteCurrentQueueQuery __preparedStmtOfDeleteCurrentQueue;
    public final DeletePlaylistByIdQuery __preparedStmtOfDeleteById;
    public final UpdateAddedCountQuery __preparedStmtOfUpdateAddedCount;
    public final UpdateDescriptionQuery __preparedStmtOfUpdateDescription;
    public final UpdateUserFilterQuery __preparedStmtOfUpdateUserFilter;
    public final UpdateTrackCountQuery __preparedStmtOfUpdateTrackCount;
    public final UpdateModifiedDateQuery __preparedStmtOfUpdateModifiedDate;

    /**
     * Hands the shared database to the base class.
     */
    @Override
    public RoomDatabase database() {
        return __db;
    }

    /**
     * Building every helper here, rather than once per call, lets the shared statements keep their
     * compiled SQL between calls, and ties all of them to the same database.
     */
    public PlaylistDao2(final RoomDatabase __db) {
        this.__db = __db;
        this.__insertAdapterOfPlaylist = new PlaylistInsertAdapter(__db);
        this.__updateAdapterOfPlaylist = new PlaylistUpdateAdapter(__db);
        this.__preparedStmtOfDeleteCurrentQueue = new DeleteCurrentQueueQuery(__db);
        this.__preparedStmtOfDeleteById = new DeletePlaylistByIdQuery(__db);
        this.__preparedStmtOfUpdateAddedCount = new UpdateAddedCountQuery(__db);
        this.__preparedStmtOfUpdateDescription = new UpdateDescriptionQuery(__db);
        this.__preparedStmtOfUpdateUserFilter = new UpdateUserFilterQuery(__db);
        this.__preparedStmtOfUpdateTrackCount = new UpdateTrackCountQuery(__db);
        this.__preparedStmtOfUpdateModifiedDate = new UpdateModifiedDateQuery(__db);
    }

    /**
     * The Callable's result is the row id from insertAndReturnId; PlaylistInsertAdapter describes
     * how an id of 0 is bound.
     */
    @Override
    public final Object insertPlaylist(final Playlist playlist, final Continuation<? super Long> $completion) {
        return CoroutineUtils.execute(__db, new Callable<Long>() {
            @Override
            public Long call() throws Exception {
                // The insert runs in its own transaction. If insertAndReturnId throws,
                // setTransactionSuccessful is skipped and endTransaction in the finally rolls the
                // insert back.
                __db.beginTransaction();
                try {
                    // The adapter uses INSERT OR ABORT, so a constraint violation such as a
                    // duplicate key throws here instead of replacing the existing row.
                    final long _result = __insertAdapterOfPlaylist.insertAndReturnId(playlist);
                    // Must come after the insert and before endTransaction, or the finally would
                    // roll the new row back even though an id was returned.
                    __db.setTransactionSuccessful();
                    return _result;
                } finally {
                    __db.endTransaction();
                }
            }
        }, $completion);
    }

    @Override
    public final Object updatePlaylist(final Playlist playlist, final Continuation<? super Unit> $completion) {
        return CoroutineUtils.execute(__db, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                __db.beginTransaction();
                try {
                    // The adapter's statement is acquired inside the transaction, unlike the
                    // shared-statement methods below, which acquire before beginTransaction.
                    final PlaylistUpdateAdapter _adapter = __updateAdapterOfPlaylist;
                    final SupportSQLiteStatement _stmt = _adapter.acquire();
                    try {
                        _adapter.bind(_stmt, playlist);
                        // Updates the row whose id equals playlist.playlistId; if no such row
                        // exists, nothing changes and no error is raised, since the affected count
                        // is ignored.
                        _stmt.executeUpdateDelete();
                    } finally {
                        // Releasing in this inner finally means an exception in bind or
                        // executeUpdateDelete still hands the statement back before the outer
                        // finally ends the transaction.
                        _adapter.release(_stmt);
                    }
                    __db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    __db.endTransaction();
                }
            }
        }, $completion);
    }

    /**
     * Removes every row of type CURRENT_QUEUE whatever its name, whereas getQueuePlaylist matches
     * on both name and type.
     */
    @Override
    public final Object deleteCurrentQueue(final Continuation<? super Unit> $completion) {
        return CoroutineUtils.execute(__db, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                // The statement is acquired before the transaction begins. The finally ends the
                // transaction first and only then releases the statement, so it stays held for the
                // whole transaction even on failure.
                final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteCurrentQueue.acquire();
                __db.beginTransaction();
                try {
                    _stmt.executeUpdateDelete();
                    __db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    __db.endTransaction();
                    __preparedStmtOfDeleteCurrentQueue.release(_stmt);
                }
            }
        }, $completion);
    }

    /**
     * Deleting an id that has no matching row simply affects zero rows and returns normally.
     */
    @Override
    public final Object deleteById(final long playlistId, final Continuation<? super Unit> $completion) {
        return CoroutineUtils.execute(__db, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteById.acquire();
                // SQLite parameter indices start at 1, so the statement's single placeholder is
                // index 1.
                int _argIndex = 1;
                _stmt.bindLong(_argIndex, playlistId);
                // Binding happens before beginTransaction; only the delete itself runs inside the
                // transaction.
                __db.beginTransaction();
                try {
                    _stmt.executeUpdateDelete();
                    __db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    __db.endTransaction();
                    __preparedStmtOfDeleteById.release(_stmt);
                }
            }
        }, $completion);
    }

    /**
     * Unlike the single-row delete, this builds its SQL on every call, because the number of
     * placeholders depends on the length of the array.
     */
    @Override
    public final Object deleteByIds(final long[] playlistIds, final Continuation<? super Unit> $completion) {
        return CoroutineUtils.execute(__db, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                final StringBuilder _stringBuilder = new StringBuilder("delete from playlist where id in (");
                // one placeholder per id
                StringUtil.appendPlaceholders(_stringBuilder, playlistIds.length);
                // For ids {3, 8} the string becomes "delete from playlist where id in (?,?)".
                final String _sql = _stringBuilder.append(")").toString();
                // The statement is compiled fresh from __db rather than taken from a shared
                // statement field, because its text changes with the array length.
                final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
                // Ids are bound in array order to positions 1..n, so position k holds
                // playlistIds[k-1]; in the example, 3 goes to position 1 and 8 to position 2.
                int _argIndex = 1;
                for (long _item : playlistIds) {
                    _stmt.bindLong(_argIndex, _item);
                    _argIndex++;
                }
                // Compiling and binding happen before the transaction; only executeUpdateDelete
                // runs inside it.
                __db.beginTransaction();
                try {
                    _stmt.executeUpdateDelete();
                    __db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    __db.endTransaction();
                }
            }
        }, $completion);
    }

    /**
     * Writes addedCount into added_count for the row with playlistId. The SQL takes the count
     * first and the id second, which is the reverse of this method's parameter order.
     */
    @Override
    public final Object updateAddedCount(final long playlistId, final int addedCount,
                                   final Continuation<? super Unit> $completion) {
        return CoroutineUtils.execute(__db, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateAddedCount.acquire();
                int _argIndex = 1;
                // The int count is widened to long for binding. Parameter 1 is the new value, and
                // parameter 2 is the id in the WHERE clause.
                _stmt.bindLong(_argIndex, addedCount);
                _argIndex = 2;
                _stmt.bindLong(_argIndex, playlistId);
                __db.beginTransaction();
                try {
                    _stmt.executeUpdateDelete();
                    __db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    __db.endTransaction();
                    __preparedStmtOfUpdateAddedCount.release(_stmt);
                }
            }
        }, $completion);
    }

    /**
     * Sets the description column of one row, and returns normally when no row has that id.
     */
    @Override
    public final Object updateDescription(final String description, final long playlistId,
                                    final Continuation<? super Unit> $completion) {
        return CoroutineUtils.execute(__db, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateDescription.acquire();
                int _argIndex = 1;
                // A null description is bound as SQL NULL, which clears the column rather than
                // leaving it unchanged.
                if (description == null) {
                    _stmt.bindNull(_argIndex);
                } else {
                    _stmt.bindString(_argIndex, description);
                }
                _argIndex = 2;
                _stmt.bindLong(_argIndex, playlistId);
                __db.beginTransaction();
                try {
                    _stmt.executeUpdateDelete();
                    __db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    __db.endTransaction();
                    __preparedStmtOfUpdateDescription.release(_stmt);
                }
            }
        }, $completion);
    }

    /**
     * Same shape as updateDescription, but for user_filter, the column that
     * getPlaylistContinuation reads back; a null userFilter clears it.
     */
    @Override
    public final Object updateUserFilter(final String userFilter, final long playlistId,
                                   final Continuation<? super Unit> $completion) {
        return CoroutineUtils.execute(__db, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateUserFilter.acquire();
                int _argIndex = 1;
                if (userFilter == null) {
                    _stmt.bindNull(_argIndex);
                } else {
                    _stmt.bindString(_argIndex, userFilter);
                }
                _argIndex = 2;
                _stmt.bindLong(_argIndex, playlistId);
                __db.beginTransaction();
                try {
                    _stmt.executeUpdateDelete();
                    __db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    __db.endTransaction();
                    __preparedStmtOfUpdateUserFilter.release(_stmt);
                }
            }
        }, $completion);
    }

    /**
     * Stores trackCount in track_count for one id. The count is bound at position 1 and the id at
     * position 2, following the SQL and not the order of the parameter list.
     */
    @Override
    public final Object updateTrackCount(final long playlistId, final int trackCount,
                                   final Continuation<? super Unit> $completion) {
        return CoroutineUtils.execute(__db, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateTrackCount.acquire();
                int _argIndex = 1;
                _stmt.bindLong(_argIndex, trackCount);
                _argIndex = 2;
                _stmt.bindLong(_argIndex, playlistId);
                __db.beginTransaction();
                try {
                    _stmt.executeUpdateDelete();
                    __db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    __db.endTransaction();
                    __preparedStmtOfUpdateTrackCount.release(_stmt);
                }
            }
        }, $completion);
    }

    /**
     * Writes modified_date, the value that getTimestamp returns, for one playlist id; modifiedDate
     * is bound first and the id second.
     */
    @Override
    public final Object updateModifiedDate(final long playlistId, final long modifiedDate,
                                     final Continuation<? super Unit> $completion) {
        return CoroutineUtils.execute(__db, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateModifiedDate.acquire();
                int _argIndex = 1;
                _stmt.bindLong(_argIndex, modifiedDate);
                _argIndex = 2;
                _stmt.bindLong(_argIndex, playlistId);
                __db.beginTransaction();
                try {
                    _stmt.executeUpdateDelete();
                    __db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    __db.endTransaction();
                    __preparedStmtOfUpdateModifiedDate.release(_stmt);
                }
            }
        }, $completion);
    }

    /**
     * Looks up one id by an exact match on name and type, and returns null when no row matches.
     */
    @Override
    public final Object getIdByNameAndType(final String name, final String type,
                                     final Continuation<? super Long> $completion) {
        final String _sql = "select id from playlist where name = ? and type = ?";
        // acquire takes a pooled query object sized for two arguments; the Callable's finally
        // releases it after use.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        // A null name or type binds SQL NULL. Because name = NULL is never true in SQL, either
        // null matches no row and the result is null.
        if (name == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, name);
        }
        _argIndex = 2;
        if (type == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, type);
        }
        // Each call gets a new CancellationSignal, which is passed with the Callable to
        // CoroutineUtils.executeWithSignal.
        final CancellationSignal _cancellationSignal = new CancellationSignal();
        return CoroutineUtils.executeWithSignal(__db, _cancellationSignal, new Callable<Long>() {
            @Override
            public Long call() throws Exception {
                // The arguments were bound before this Callable was created, so here the query
                // only executes.
                final Cursor _cursor = __db.query(_statement);
                try {
                    final Long _result;
                    // Only the first row is read. If several rows share the same name and type,
                    // the SQL has no ORDER BY, so which one comes first is unspecified.
                    if (_cursor.moveToFirst()) {
                        final Long _tmp;
                        // A NULL in column 0 maps to a null Long instead of 0.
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
                    // The cursor is closed before the query is released, so the pooled object goes
                    // back to the pool only once nothing reads from it, even if mapping threw.
                    _cursor.close();
                    _statement.release();
                }
            }
        }, $completion);
    }

    /**
     * Finds an id by exact description. With several matches the first row returned wins, and with
     * no match the result is null.
     */
    @Override
    public final Object getIdByDescription(final String description, final Continuation<? super Long> $completion) {
        final String _sql = "select id from playlist where description = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindString(_argIndex, description);
        final CancellationSignal _cancellationSignal = new CancellationSignal();
        return CoroutineUtils.executeWithSignal(__db, _cancellationSignal, new Callable<Long>() {
            @Override
            public Long call() throws Exception {
                final Cursor _cursor = __db.query(_statement);
                try {
                    final Long _result;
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
        }, $completion);
    }

    /**
     * When several rows share a channel id, order by id desc makes the result the largest id among
     * them; for example, rows 4 and 9 with the same channel give 9.
     */
    @Override
    public final Object getIdByChannelId(final String channelId, final Continuation<? super Long> $completion) {
        final String _sql = "select id from playlist where channel_id = ? order by id desc";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindString(_argIndex, channelId);
        final CancellationSignal _cancellationSignal = new CancellationSignal();
        return CoroutineUtils.executeWithSignal(__db, _cancellationSignal, new Callable<Long>() {
            @Override
            public Long call() throws Exception {
                final Cursor _cursor = __db.query(_statement);
                try {
                    final Long _result;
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
        }, $completion);
    }

    /**
     * Matches on the f_additional_info column. A null argument binds SQL NULL, and because "=
     * NULL" never holds, a null argument always returns null.
     */
    @Override
    public final Object getIdByAdditionalInfo(final String additionalInfo, final Continuation<? super Long> $completion) {
        final String _sql = "select id from playlist where f_additional_info = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (additionalInfo == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, additionalInfo);
        }
        final CancellationSignal _cancellationSignal = new CancellationSignal();
        return CoroutineUtils.executeWithSignal(__db, _cancellationSignal, new Callable<Long>() {
            @Override
            public Long call() throws Exception {
                final Cursor _cursor = __db.query(_statement);
                try {
                    final Long _result;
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
        }, $completion);
    }

    /**
     * Returns added_count for one id as an Integer. It is null both when no row exists and when
     * the column is NULL, so callers cannot tell these two cases apart.
     */
    @Override
    public final Object getAddedCount(final long playlistId, final Continuation<? super Integer> $completion) {
        final String _sql = "select added_count from playlist where id = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, playlistId);
        final CancellationSignal _cancellationSignal = new CancellationSignal();
        return CoroutineUtils.executeWithSignal(__db, _cancellationSignal, new Callable<Integer>() {
            @Override
            public Integer call() throws Exception {
                final Cursor _cursor = __db.query(_statement);
                try {
                    final Integer _result;
                    if (_cursor.moveToFirst()) {
                        final Integer _tmp;
                        if (_cursor.isNull(0)) {
                            _tmp = null;
                        } else {
                            // getInt reads the column into a boxed Integer only after the null
                            // check, so a stored NULL never turns into 0.
                            _tmp = _cursor.getInt(0);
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
        }, $completion);
    }

    /**
     * The same single-column lookup, for created_date read as a long; a missing row gives null.
     */
    @Override
    public final Object getCreatedDate(final long playlistId, final Continuation<? super Long> $completion) {
        final String _sql = "select created_date from playlist where id = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, playlistId);
        final CancellationSignal _cancellationSignal = new CancellationSignal();
        return CoroutineUtils.executeWithSignal(__db, _cancellationSignal, new Callable<Long>() {
            @Override
            public Long call() throws Exception {
                final Cursor _cursor = __db.query(_statement);
                try {
                    final Long _result;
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
        }, $completion);
    }

    /**
     * Reads modified_date, the column that updateModifiedDate writes, for one id; the result is
     * null when the id is absent.
     */
    @Override
    public final Object getTimestamp(final long playlistId, final Continuation<? super Long> $completion) {
        final String _sql = "select modified_date from playlist where id = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, playlistId);
        final CancellationSignal _cancellationSignal = new CancellationSignal();
        return CoroutineUtils.executeWithSignal(__db, _cancellationSignal, new Callable<Long>() {
            @Override
            public Long call() throws Exception {
                final Cursor _cursor = __db.query(_statement);
                try {
                    final Long _result;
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
        }, $completion);
    }

    /**
     * Returns channel_id for the first row with this description, or null when there is no row or
     * the column is NULL.
     */
    @Override
    public final Object getChannelIdByDescription(final String description, final Continuation<? super String> $completion) {
        final String _sql = "select channel_id from playlist where description = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindString(_argIndex, description);
        final CancellationSignal _cancellationSignal = new CancellationSignal();
        return CoroutineUtils.executeWithSignal(__db, _cancellationSignal, new Callable<String>() {
            @Override
            public String call() throws Exception {
                final Cursor _cursor = __db.query(_statement);
                try {
                    final String _result;
                    if (_cursor.moveToFirst()) {
                        if (_cursor.isNull(0)) {
                            _result = null;
                        } else {
                            _result = _cursor.getString(0);
                        }
                    } else {
                        _result = null;
                    }
                    return _result;
                } finally {
                    _cursor.close();
                    _statement.release();
                }
            }
        }, $completion);
    }

    /**
     * Reads the user_filter column for one id, which holds the value that updateUserFilter stores.
     */
    @Override
    public final Object getPlaylistContinuation(final long playlistId, final Continuation<? super String> $completion) {
        final String _sql = "select user_filter from playlist where id = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, playlistId);
        final CancellationSignal _cancellationSignal = new CancellationSignal();
        return CoroutineUtils.executeWithSignal(__db, _cancellationSignal, new Callable<String>() {
            @Override
            public String call() throws Exception {
                final Cursor _cursor = __db.query(_statement);
                try {
                    final String _result;
                    if (_cursor.moveToFirst()) {
                        if (_cursor.isNull(0)) {
                            _result = null;
                        } else {
                            _result = _cursor.getString(0);
                        }
                    } else {
                        _result = null;
                    }
                    return _result;
                } finally {
                    _cursor.close();
                    _statement.release();
                }
            }
        }, $completion);
    }

    /**
     * Builds one HistoryEntry per playlist that is either a USER playlist whose name differs from
     * the fixed literal in the SQL, or any YOUTUBE playlist.
     */
    @Override
    public final Object getAll(final Continuation<? super List<HistoryEntry>> $completion) {
        // The LEFT JOIN keeps playlists that have no tracks. Such a playlist still forms one
        // group, where the count over the NULL position is 0 and group_concat over NULL track ids
        // yields NULL. For a playlist with tracks 4, 7 and 9, Track_ids is a comma-joined string
        // such as "4,7,9", in no guaranteed order.
        final String _sql = "SELECT (':Date:'||playlist.created_date) AS created_date, name, f_additional_info, playlist.id _id, ('Tracks: '||count(playlist_track.position)) AS Tracks, art, group_concat(playlist_track.id) AS Track_ids  FROM playlist LEFT JOIN playlist_track ON playlist_track.playlist_id=playlist.id WHERE ((name != 'a6d1d5aa07' and type='USER') OR type='YOUTUBE') GROUP BY playlist.id ORDER BY created_date DESC";
        // No arguments are bound, because the SQL holds only literals.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        final CancellationSignal _cancellationSignal = new CancellationSignal();
        return CoroutineUtils.executeWithSignal(__db, _cancellationSignal, new Callable<List<HistoryEntry>>() {
            @Override
            public List<HistoryEntry> call() throws Exception {
                final Cursor _cursor = __db.query(_statement);
                try {
                    // getCount sizes the list up front, and the loop then adds exactly one entry
                    // per grouped row.
                    final List<HistoryEntry> _result = new ArrayList<HistoryEntry>(_cursor.getCount());
                    while(_cursor.moveToNext()) {
                        final HistoryEntry _item;
                        _item = new HistoryEntry();
                        // only the name, id and track ids end up in the entry; the other columns are read and dropped
                        final String _tmpCreated_date;
                        // Columns are read by position 0 to 6, so the SELECT list order must stay
                        // in step with these indices.
                        if (_cursor.isNull(0)) {
                            _tmpCreated_date = null;
                        } else {
                            _tmpCreated_date = _cursor.getString(0);
                        }
                        final String _tmpName;
                        if (_cursor.isNull(1)) {
                            _tmpName = null;
                        } else {
                            _tmpName = _cursor.getString(1);
                        }
                        _item.label = _tmpName;
                        final String _tmpF_additional_info;
                        if (_cursor.isNull(2)) {
                            _tmpF_additional_info = null;
                        } else {
                            _tmpF_additional_info = _cursor.getString(2);
                        }
                        final long _tmp_id;
                        // The id column is read as a primitive long with no null check.
                        _tmp_id = _cursor.getLong(3);
                        _item.id = _tmp_id;
                        final long _tmpTracks;
                        _tmpTracks = _cursor.getLong(4);
                        final String _tmpArt;
                        if (_cursor.isNull(5)) {
                            _tmpArt = null;
                        } else {
                            _tmpArt = _cursor.getString(5);
                        }
                        final String _tmpIos;
                        if (_cursor.isNull(6)) {
                            _tmpIos = null;
                        } else {
                            _tmpIos = _cursor.getString(6);
                        }
                        // Column 6, the comma-joined track ids, is passed unchanged to
                        // setPositions; it is null for a playlist with no tracks.
                        _item.setPositions(_tmpIos);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                    _statement.release();
                }
            }
        }, $completion);
    }

    /**
     * Unlike the other lookups, this one takes no continuation and blocks the calling thread while
     * the query runs.
     */
    @Override
    public final Playlist getPlaylistById(final long playlistId) {
        final String _sql = "select * from playlist where id = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, playlistId);
        // Room's guard against running this blocking query from inside a suspending transaction.
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = __db.query(_statement);
        try {
            // select * returns the columns in table order, so each index is looked up by name. A
            // missing column throws IllegalArgumentException instead of reading the wrong field.
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfRoot = CursorUtil.getColumnIndexOrThrow(_cursor, "root");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            final int _cursorIndexOfArt = CursorUtil.getColumnIndexOrThrow(_cursor, "art");
            final int _cursorIndexOfModifiedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "modified_date");
            final int _cursorIndexOfCreatedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "created_date");
            final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
            final int _cursorIndexOfTypeFilter = CursorUtil.getColumnIndexOrThrow(_cursor, "type_filter");
            final int _cursorIndexOfAdditionalInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "f_additional_info");
            final int _cursorIndexOfUserFilter = CursorUtil.getColumnIndexOrThrow(_cursor, "user_filter");
            final int _cursorIndexOfYtCreatedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "yt_created_date");
            final int _cursorIndexOfYtModifiedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "yt_modified_date");
            final int _cursorIndexOfYoutubeId = CursorUtil.getColumnIndexOrThrow(_cursor, "youtube_id");
            final int _cursorIndexOfChannelId = CursorUtil.getColumnIndexOrThrow(_cursor, "channel_id");
            final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
            final int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "position");
            final int _cursorIndexOfTrackCount = CursorUtil.getColumnIndexOrThrow(_cursor, "track_count");
            final int _cursorIndexOfAddedCount = CursorUtil.getColumnIndexOrThrow(_cursor, "added_count");
            final Playlist _result;
            // Only the first row is mapped, and an unknown id gives null.
            if(_cursor.moveToFirst()) {
                final long _tmpPlaylistId;
                _tmpPlaylistId = _cursor.getLong(_cursorIndexOfId);
                final String _tmpRoot;
                if (_cursor.isNull(_cursorIndexOfRoot)) {
                    _tmpRoot = null;
                } else {
                    _tmpRoot = _cursor.getString(_cursorIndexOfRoot);
                }
                final String _tmpName;
                if (_cursor.isNull(_cursorIndexOfName)) {
                    _tmpName = null;
                } else {
                    _tmpName = _cursor.getString(_cursorIndexOfName);
                }
                final String _tmpArt;
                if (_cursor.isNull(_cursorIndexOfArt)) {
                    _tmpArt = null;
                } else {
                    _tmpArt = _cursor.getString(_cursorIndexOfArt);
                }
                final long _tmpModifiedDate;
                // Long and int columns are read without null checks; on Android's SQLite cursor, a
                // NULL in such a column reads as 0.
                _tmpModifiedDate = _cursor.getLong(_cursorIndexOfModifiedDate);
                final long _tmpCreatedDate;
                _tmpCreatedDate = _cursor.getLong(_cursorIndexOfCreatedDate);
                final String _tmpType;
                if (_cursor.isNull(_cursorIndexOfType)) {
                    _tmpType = null;
                } else {
                    _tmpType = _cursor.getString(_cursorIndexOfType);
                }
                final String _tmpTypeFilter;
                if (_cursor.isNull(_cursorIndexOfTypeFilter)) {
                    _tmpTypeFilter = null;
                } else {
                    _tmpTypeFilter = _cursor.getString(_cursorIndexOfTypeFilter);
                }
                final String _tmpAdditionalInfo;
                if (_cursor.isNull(_cursorIndexOfAdditionalInfo)) {
                    _tmpAdditionalInfo = null;
                } else {
                    _tmpAdditionalInfo = _cursor.getString(_cursorIndexOfAdditionalInfo);
                }
                final String _tmpUserFilter;
                if (_cursor.isNull(_cursorIndexOfUserFilter)) {
                    _tmpUserFilter = null;
                } else {
                    _tmpUserFilter = _cursor.getString(_cursorIndexOfUserFilter);
                }
                final long _tmpYtCreatedDate;
                _tmpYtCreatedDate = _cursor.getLong(_cursorIndexOfYtCreatedDate);
                final long _tmpYtModifiedDate;
                _tmpYtModifiedDate = _cursor.getLong(_cursorIndexOfYtModifiedDate);
                final String _tmpYoutubeId;
                if (_cursor.isNull(_cursorIndexOfYoutubeId)) {
                    _tmpYoutubeId = null;
                } else {
                    _tmpYoutubeId = _cursor.getString(_cursorIndexOfYoutubeId);
                }
                final String _tmpChannelId;
                if (_cursor.isNull(_cursorIndexOfChannelId)) {
                    _tmpChannelId = null;
                } else {
                    _tmpChannelId = _cursor.getString(_cursorIndexOfChannelId);
                }
                final String _tmpDescription;
                if (_cursor.isNull(_cursorIndexOfDescription)) {
                    _tmpDescription = null;
                } else {
                    _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
                }
                final int _tmpPosition;
                _tmpPosition = _cursor.getInt(_cursorIndexOfPosition);
                final int _tmpTrackCount;
                _tmpTrackCount = _cursor.getInt(_cursorIndexOfTrackCount);
                final int _tmpAddedCount;
                _tmpAddedCount = _cursor.getInt(_cursorIndexOfAddedCount);
                // The arguments follow the Playlist constructor order: id, root, name, art,
                // modified_date, created_date, type, type_filter, f_additional_info, user_filter,
                // yt_created_date, yt_modified_date, youtube_id, channel_id, description,
                // position, track_count and added_count.
                _result = new Playlist(_tmpPlaylistId,_tmpRoot,_tmpName,_tmpArt,_tmpModifiedDate,_tmpCreatedDate,_tmpType,_tmpTypeFilter,_tmpAdditionalInfo,_tmpUserFilter,_tmpYtCreatedDate,_tmpYtModifiedDate,_tmpYoutubeId,_tmpChannelId,_tmpDescription,_tmpPosition,_tmpTrackCount,_tmpAddedCount);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            // The query object is released only after the cursor is closed, even when mapping
            // throws.
            _statement.release();
        }
    }

    /**
     * Uses the same row mapping as getPlaylistById, but selects by name and type and runs through
     * executeWithSignal. A null name or type matches nothing, so the result is null.
     */
    @Override
    public final Object getPlaylistByNameAndType(final String name, final String type,
                                           final Continuation<? super Playlist> $completion) {
        final String _sql = "select * from playlist where name = ? and type = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        if (name == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, name);
        }
        _argIndex = 2;
        if (type == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, type);
        }
        final CancellationSignal _cancellationSignal = new CancellationSignal();
        return CoroutineUtils.executeWithSignal(__db, _cancellationSignal, new Callable<Playlist>() {
            @Override
            public Playlist call() throws Exception {
                final Cursor _cursor = __db.query(_statement);
                try {
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _cursorIndexOfRoot = CursorUtil.getColumnIndexOrThrow(_cursor, "root");
                    final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
                    final int _cursorIndexOfArt = CursorUtil.getColumnIndexOrThrow(_cursor, "art");
                    final int _cursorIndexOfModifiedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "modified_date");
                    final int _cursorIndexOfCreatedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "created_date");
                    final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
                    final int _cursorIndexOfTypeFilter = CursorUtil.getColumnIndexOrThrow(_cursor, "type_filter");
                    final int _cursorIndexOfAdditionalInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "f_additional_info");
                    final int _cursorIndexOfUserFilter = CursorUtil.getColumnIndexOrThrow(_cursor, "user_filter");
                    final int _cursorIndexOfYtCreatedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "yt_created_date");
                    final int _cursorIndexOfYtModifiedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "yt_modified_date");
                    final int _cursorIndexOfYoutubeId = CursorUtil.getColumnIndexOrThrow(_cursor, "youtube_id");
                    final int _cursorIndexOfChannelId = CursorUtil.getColumnIndexOrThrow(_cursor, "channel_id");
                    final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
                    final int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "position");
                    final int _cursorIndexOfTrackCount = CursorUtil.getColumnIndexOrThrow(_cursor, "track_count");
                    final int _cursorIndexOfAddedCount = CursorUtil.getColumnIndexOrThrow(_cursor, "added_count");
                    final Playlist _result;
                    if(_cursor.moveToFirst()) {
                        final long _tmpPlaylistId;
                        _tmpPlaylistId = _cursor.getLong(_cursorIndexOfId);
                        final String _tmpRoot;
                        if (_cursor.isNull(_cursorIndexOfRoot)) {
                            _tmpRoot = null;
                        } else {
                            _tmpRoot = _cursor.getString(_cursorIndexOfRoot);
                        }
                        final String _tmpName;
                        if (_cursor.isNull(_cursorIndexOfName)) {
                            _tmpName = null;
                        } else {
                            _tmpName = _cursor.getString(_cursorIndexOfName);
                        }
                        final String _tmpArt;
                        if (_cursor.isNull(_cursorIndexOfArt)) {
                            _tmpArt = null;
                        } else {
                            _tmpArt = _cursor.getString(_cursorIndexOfArt);
                        }
                        final long _tmpModifiedDate;
                        _tmpModifiedDate = _cursor.getLong(_cursorIndexOfModifiedDate);
                        final long _tmpCreatedDate;
                        _tmpCreatedDate = _cursor.getLong(_cursorIndexOfCreatedDate);
                        final String _tmpType;
                        if (_cursor.isNull(_cursorIndexOfType)) {
                            _tmpType = null;
                        } else {
                            _tmpType = _cursor.getString(_cursorIndexOfType);
                        }
                        final String _tmpTypeFilter;
                        if (_cursor.isNull(_cursorIndexOfTypeFilter)) {
                            _tmpTypeFilter = null;
                        } else {
                            _tmpTypeFilter = _cursor.getString(_cursorIndexOfTypeFilter);
                        }
                        final String _tmpAdditionalInfo;
                        if (_cursor.isNull(_cursorIndexOfAdditionalInfo)) {
                            _tmpAdditionalInfo = null;
                        } else {
                            _tmpAdditionalInfo = _cursor.getString(_cursorIndexOfAdditionalInfo);
                        }
                        final String _tmpUserFilter;
                        if (_cursor.isNull(_cursorIndexOfUserFilter)) {
                            _tmpUserFilter = null;
                        } else {
                            _tmpUserFilter = _cursor.getString(_cursorIndexOfUserFilter);
                        }
                        final long _tmpYtCreatedDate;
                        _tmpYtCreatedDate = _cursor.getLong(_cursorIndexOfYtCreatedDate);
                        final long _tmpYtModifiedDate;
                        _tmpYtModifiedDate = _cursor.getLong(_cursorIndexOfYtModifiedDate);
                        final String _tmpYoutubeId;
                        if (_cursor.isNull(_cursorIndexOfYoutubeId)) {
                            _tmpYoutubeId = null;
                        } else {
                            _tmpYoutubeId = _cursor.getString(_cursorIndexOfYoutubeId);
                        }
                        final String _tmpChannelId;
                        if (_cursor.isNull(_cursorIndexOfChannelId)) {
                            _tmpChannelId = null;
                        } else {
                            _tmpChannelId = _cursor.getString(_cursorIndexOfChannelId);
                        }
                        final String _tmpDescription;
                        if (_cursor.isNull(_cursorIndexOfDescription)) {
                            _tmpDescription = null;
                        } else {
                            _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
                        }
                        final int _tmpPosition;
                        _tmpPosition = _cursor.getInt(_cursorIndexOfPosition);
                        final int _tmpTrackCount;
                        _tmpTrackCount = _cursor.getInt(_cursorIndexOfTrackCount);
                        final int _tmpAddedCount;
                        _tmpAddedCount = _cursor.getInt(_cursorIndexOfAddedCount);
                        _result = new Playlist(_tmpPlaylistId,_tmpRoot,_tmpName,_tmpArt,_tmpModifiedDate,_tmpCreatedDate,_tmpType,_tmpTypeFilter,_tmpAdditionalInfo,_tmpUserFilter,_tmpYtCreatedDate,_tmpYtModifiedDate,_tmpYoutubeId,_tmpChannelId,_tmpDescription,_tmpPosition,_tmpTrackCount,_tmpAddedCount);
                    } else {
                        _result = null;
                    }
                    return _result;
                } finally {
                    _cursor.close();
                    _statement.release();
                }
            }
        }, $completion);
    }

    @Override
    public final Object getQueuePlaylist(final Continuation<? super Playlist> $completion) {
        // Matches the row on both name and type CURRENT_QUEUE, while deleteCurrentQueue removes
        // rows by type alone.
        final String _sql = "select * from playlist where name = 'CURRENT_QUEUE' and type = 'CURRENT_QUEUE'";
        // No placeholders, so the query is acquired with zero arguments.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        final CancellationSignal _cancellationSignal = new CancellationSignal();
        return CoroutineUtils.executeWithSignal(__db, _cancellationSignal, new Callable<Playlist>() {
            @Override
            public Playlist call() throws Exception {
                final Cursor _cursor = __db.query(_statement);
                try {
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _cursorIndexOfRoot = CursorUtil.getColumnIndexOrThrow(_cursor, "root");
                    final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
                    final int _cursorIndexOfArt = CursorUtil.getColumnIndexOrThrow(_cursor, "art");
                    final int _cursorIndexOfModifiedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "modified_date");
                    final int _cursorIndexOfCreatedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "created_date");
                    final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
                    final int _cursorIndexOfTypeFilter = CursorUtil.getColumnIndexOrThrow(_cursor, "type_filter");
                    final int _cursorIndexOfAdditionalInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "f_additional_info");
                    final int _cursorIndexOfUserFilter = CursorUtil.getColumnIndexOrThrow(_cursor, "user_filter");
                    final int _cursorIndexOfYtCreatedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "yt_created_date");
                    final int _cursorIndexOfYtModifiedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "yt_modified_date");
                    final int _cursorIndexOfYoutubeId = CursorUtil.getColumnIndexOrThrow(_cursor, "youtube_id");
                    final int _cursorIndexOfChannelId = CursorUtil.getColumnIndexOrThrow(_cursor, "channel_id");
                    final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
                    final int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "position");
                    final int _cursorIndexOfTrackCount = CursorUtil.getColumnIndexOrThrow(_cursor, "track_count");
                    final int _cursorIndexOfAddedCount = CursorUtil.getColumnIndexOrThrow(_cursor, "added_count");
                    final Playlist _result;
                    if(_cursor.moveToFirst()) {
                        final long _tmpPlaylistId;
                        _tmpPlaylistId = _cursor.getLong(_cursorIndexOfId);
                        final String _tmpRoot;
                        if (_cursor.isNull(_cursorIndexOfRoot)) {
                            _tmpRoot = null;
                        } else {
                            _tmpRoot = _cursor.getString(_cursorIndexOfRoot);
                        }
                        final String _tmpName;
                        if (_cursor.isNull(_cursorIndexOfName)) {
                            _tmpName = null;
                        } else {
                            _tmpName = _cursor.getString(_cursorIndexOfName);
                        }
                        final String _tmpArt;
                        if (_cursor.isNull(_cursorIndexOfArt)) {
                            _tmpArt = null;
                        } else {
                            _tmpArt = _cursor.getString(_cursorIndexOfArt);
                        }
                        final long _tmpModifiedDate;
                        _tmpModifiedDate = _cursor.getLong(_cursorIndexOfModifiedDate);
                        final long _tmpCreatedDate;
                        _tmpCreatedDate = _cursor.getLong(_cursorIndexOfCreatedDate);
                        final String _tmpType;
                        if (_cursor.isNull(_cursorIndexOfType)) {
                            _tmpType = null;
                        } else {
                            _tmpType = _cursor.getString(_cursorIndexOfType);
                        }
                        final String _tmpTypeFilter;
                        if (_cursor.isNull(_cursorIndexOfTypeFilter)) {
                            _tmpTypeFilter = null;
                        } else {
                            _tmpTypeFilter = _cursor.getString(_cursorIndexOfTypeFilter);
                        }
                        final String _tmpAdditionalInfo;
                        if (_cursor.isNull(_cursorIndexOfAdditionalInfo)) {
                            _tmpAdditionalInfo = null;
                        } else {
                            _tmpAdditionalInfo = _cursor.getString(_cursorIndexOfAdditionalInfo);
                        }
                        final String _tmpUserFilter;
                        if (_cursor.isNull(_cursorIndexOfUserFilter)) {
                            _tmpUserFilter = null;
                        } else {
                            _tmpUserFilter = _cursor.getString(_cursorIndexOfUserFilter);
                        }
                        final long _tmpYtCreatedDate;
                        _tmpYtCreatedDate = _cursor.getLong(_cursorIndexOfYtCreatedDate);
                        final long _tmpYtModifiedDate;
                        _tmpYtModifiedDate = _cursor.getLong(_cursorIndexOfYtModifiedDate);
                        final String _tmpYoutubeId;
                        if (_cursor.isNull(_cursorIndexOfYoutubeId)) {
                            _tmpYoutubeId = null;
                        } else {
                            _tmpYoutubeId = _cursor.getString(_cursorIndexOfYoutubeId);
                        }
                        final String _tmpChannelId;
                        if (_cursor.isNull(_cursorIndexOfChannelId)) {
                            _tmpChannelId = null;
                        } else {
                            _tmpChannelId = _cursor.getString(_cursorIndexOfChannelId);
                        }
                        final String _tmpDescription;
                        if (_cursor.isNull(_cursorIndexOfDescription)) {
                            _tmpDescription = null;
                        } else {
                            _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
                        }
                        final int _tmpPosition;
                        _tmpPosition = _cursor.getInt(_cursorIndexOfPosition);
                        final int _tmpTrackCount;
                        _tmpTrackCount = _cursor.getInt(_cursorIndexOfTrackCount);
                        final int _tmpAddedCount;
                        _tmpAddedCount = _cursor.getInt(_cursorIndexOfAddedCount);
                        _result = new Playlist(_tmpPlaylistId,_tmpRoot,_tmpName,_tmpArt,_tmpModifiedDate,_tmpCreatedDate,_tmpType,_tmpTypeFilter,_tmpAdditionalInfo,_tmpUserFilter,_tmpYtCreatedDate,_tmpYtModifiedDate,_tmpYoutubeId,_tmpChannelId,_tmpDescription,_tmpPosition,_tmpTrackCount,_tmpAddedCount);
                    } else {
                        _result = null;
                    }
                    return _result;
                } finally {
                    _cursor.close();
                    _statement.release();
                }
            }
        }, $completion);
    }

    /**
     * This filters on the type column being 'USER'. Each id is boxed, and a NULL id
     * becomes a null element in the list.
     */
    @Override
    public final Object getUserPlaylistIds(final Continuation<? super List<Long>> $completion) {
        final String _sql = "select id from playlist where type = 'USER'";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        final CancellationSignal _cancellationSignal = new CancellationSignal();
        return CoroutineUtils.executeWithSignal(__db, _cancellationSignal, new Callable<List<Long>>() {
            @Override
            public List<Long> call() throws Exception {
                final Cursor _cursor = __db.query(_statement);
                try {
                    // The list keeps cursor order; since the SQL has no ORDER BY, that order is
                    // not specified.
                    final List<Long> _result = new ArrayList<Long>(_cursor.getCount());
                    while(_cursor.moveToNext()) {
                        final Long _item;
                        if (_cursor.isNull(0)) {
                            _item = null;
                        } else {
                            _item = _cursor.getLong(0);
                        }
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                    _statement.release();
                }
            }
        }, $completion);
    }
}
