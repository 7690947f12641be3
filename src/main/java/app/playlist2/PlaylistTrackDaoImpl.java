/*
 * Implements the playlist_track data access on a Room database, reading and writing rows that link
 * a playlist id to a media id at a position. Blocking write methods acquire one of the nine shared
 * statements built in the constructor, bind every parameter, run it in a short transaction and
 * release it. Suspending single-statement writes wrap the same steps in a Callable handed to
 * CoroutineUtils.executeWrite with the caller's continuation. Multi-step operations hand a call
 * object, or a superclass default method, to RoomDatabaseKt.withTransaction so their writes commit
 * or roll back as one unit. Reads bind a pooled RoomSQLiteQuery and release it only after the
 * cursor closes.
 */
package app.playlist2;

import app.constants.CoroutineUtils;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.annotation.NonNull;
import androidx.room.RoomDatabase;
import androidx.room.RoomDatabaseKt;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import model.EntryPosition;
import app.model2.Playlist;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicBoolean;

@SuppressWarnings({"unchecked", "deprecation"})
public final class PlaylistTrackDaoImpl extends PlaylistTrackDao {
    // The one database that every statement, query and transaction here uses; the shared
    // statements are compiled against it, and database() returns it.
    public final RoomDatabase __db;

    // Each prepared-statement field is created once and reused by every call; acquire hands out
    // its compiled statement and release gives it back, so every use releases in a finally block.
    public final DeletePlaylistTracksStatement __preparedStmtOfClearPlaylist;

    public final InsertTrackStatement __preparedStmtOfInsertTrack;

    public final UpdatePositionStatement __preparedStmtOfUpdatePosition;

    public final DeleteTrackStatement __preparedStmtOfDeleteTrack;

    public final DeleteTrackAtPositionStatement __preparedStmtOfDeleteTrackAtPosition;

    public final ShiftUpStatement __preparedStmtOfShiftUp;

    public final ShiftDownStatement __preparedStmtOfShiftDown;

    public final DeletePlaylistStatement __preparedStmtOfDeletePlaylist;

    public final DeleteOrphansStatement __preparedStmtOfDeleteOrphans;

    @Override
    public RoomDatabase database() {
        return __db;
    }

    // Builds all shared statements up front against the same database, so later calls only bind
    // and execute and never recompile these fixed SQL strings.
    public PlaylistTrackDaoImpl(@NonNull final RoomDatabase __db) {
        this.__db = __db;
        new AtomicBoolean(false);
        this.__preparedStmtOfClearPlaylist = new DeletePlaylistTracksStatement(__db);
        this.__preparedStmtOfInsertTrack = new InsertTrackStatement(__db);
        this.__preparedStmtOfUpdatePosition = new UpdatePositionStatement(__db);
        this.__preparedStmtOfDeleteTrack = new DeleteTrackStatement(__db);
        this.__preparedStmtOfDeleteTrackAtPosition = new DeleteTrackAtPositionStatement(__db);
        this.__preparedStmtOfShiftUp = new ShiftUpStatement(__db);
        this.__preparedStmtOfShiftDown = new ShiftDownStatement(__db);
        this.__preparedStmtOfDeletePlaylist = new DeletePlaylistStatement(__db);
        this.__preparedStmtOfDeleteOrphans = new DeleteOrphansStatement(__db);
    }

    // Passes DaoSuspendCall to Room's withTransaction, so all of its writes commit together or
    // roll back together; p2 resumes the caller once the transaction ends.
    @Override
    public Object moveTracks(final long playlistId, final List<Long> mediaIds,
            final Continuation<? super Unit> p2) {
        return RoomDatabaseKt.withTransaction(__db, new DaoSuspendCall(this, playlistId, mediaIds), p2);
    }

    // Java picks a different DaoSuspendCall constructor here than in moveTracks, because the
    // arguments are (long[], long) rather than (long, List).
    @Override
    public Object insertTracksByIds(long[] mediaIds, long playlistId, Continuation<? super Unit> p2) {
        return RoomDatabaseKt.withTransaction(__db, new DaoSuspendCall(this, mediaIds, playlistId), p2);
    }

    // Runs DaoIdsCall inside one suspending Room transaction; the ids array comes first and the
    // playlist id second, matching that constructor.
    @Override
    public Object deleteTracksSuspend(long[] mediaIds, long playlistId, Continuation<? super Unit> p2) {
        return RoomDatabaseKt.withTransaction(__db, new DaoIdsCall(this, mediaIds, playlistId), p2);
    }


    // Adds one playlist_track row; the Callable does the blocking work and $completion is handed
    // to CoroutineUtils.executeWrite together with it.
    @Override
    public Object insertTrack(final long playlistId, final long mediaId, final long position,
            final Continuation<? super Unit> $completion) {
        return CoroutineUtils.executeWrite(__db, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                // Binding happens before the transaction opens; all three parameters are rebound
                // on every call, so values left on the shared statement from an earlier use never
                // leak into this insert.
                final SupportSQLiteStatement stmt = __preparedStmtOfInsertTrack.acquire();
                int _argIndex = 1;
                stmt.bindLong(_argIndex, playlistId);
                _argIndex = 2;
                stmt.bindLong(_argIndex, mediaId);
                _argIndex = 3;
                stmt.bindLong(_argIndex, position);
                // Inside an outer transaction this begins a nested one, which commits only
                // together with the outer transaction.
                __db.beginTransaction();
                try {
                    // The new row id that executeInsert returns is discarded, and the Callable
                    // yields Unit.INSTANCE instead.
                    stmt.executeInsert();
                    __db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    // If executeInsert throws, setTransactionSuccessful is skipped, so
                    // endTransaction rolls the insert back before the exception propagates.
                    __db.endTransaction();
                    // Release runs even on failure; without it the shared statement would stay
                    // checked out and later acquires could not reuse it.
                    __preparedStmtOfInsertTrack.release(stmt);
                }
            }
        }, $completion);
    }

    // Runs DaoCollectionCall in one suspending transaction; with the argument order (mediaIds,
    // playlistId), Java picks the constructor that removeItems does not use.
    @Override
    public Object insertTracks(final Collection<Long> mediaIds, final long playlistId,
            final Continuation<? super Unit> p2) {
        return RoomDatabaseKt.withTransaction(__db, new DaoCollectionCall(this, mediaIds, playlistId),
                p2);
    }

    @Override
    public Object removeItems(final long playlistId, final Collection<Long> mediaIds,
            final Continuation<? super Unit> p2) {
        // This uses the same call class as insertTracks, with the argument order swapped to
        // (playlistId, mediaIds) to pick the other behaviour.
        return RoomDatabaseKt.withTransaction(__db, new DaoCollectionCall(this, playlistId, mediaIds),
                p2);
    }

    // Closes a gap of one slot: for example, with positions 0 to 4 and descendingPosition 2, rows
    // 3 and 4 become 2 and 3, and row 2 itself is not touched.
    @Override
    public void shiftPositionsDown(long playlistId, long descendingPosition) {
        // Room throws here if this blocking call comes from a coroutine context inherited from a
        // suspending transaction while off that transaction's thread.
        __db.assertNotSuspendingTransaction();
        SupportSQLiteStatement stmt = this.__preparedStmtOfShiftDown.acquire();
        int _argIndex = 1;
        // The shift amount is fixed at 1, unlike shiftPositionsUp, where the caller chooses delta.
        stmt.bindLong(_argIndex, (long) 1);
        _argIndex = 2;
        stmt.bindLong(_argIndex, playlistId);
        _argIndex = 3;
        stmt.bindLong(_argIndex, descendingPosition);
        __db.beginTransaction();
        try {
            stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfShiftDown.release(stmt);
        }
    }

    // Runs the superclass's own appendTrack inside a Room suspending transaction, so the blocking
    // steps it calls become one atomic unit.
    @Override
    public Object appendTrack(long playlistId, long descendingPosition,
            Continuation<? super Unit> p2) {

        // The qualified super call reaches PlaylistTrackDao's implementation, not this override,
        // so the lambda does not recurse into appendTrack here; c is the continuation that
        // withTransaction supplies.
        return RoomDatabaseKt.withTransaction(__db, (c) ->
                PlaylistTrackDaoImpl.super.appendTrack(playlistId, descendingPosition, c), p2);
    }

    // Opens a gap of delta slots starting at from: with positions 0 to 3, from 2 and delta 3, rows
    // 2 and 3 become 5 and 6, and rows 0 and 1 stay where they are.
    @Override
    public void shiftPositionsUp(long playlistId, long from, long delta) {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement stmt = this.__preparedStmtOfShiftUp.acquire();
        int _argIndex = 1;
        // Binding follows the SQL's placeholder order (delta, playlist_id, position threshold),
        // not the order of the method's parameters.
        stmt.bindLong(_argIndex, delta);
        _argIndex = 2;
        stmt.bindLong(_argIndex, playlistId);
        _argIndex = 3;
        stmt.bindLong(_argIndex, from);
        __db.beginTransaction();
        try {
            stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfShiftUp.release(stmt);
        }
    }

    // The parameter order is (delta, from, playlistId), unlike shiftPositionsUp; the same three
    // values are forwarded unchanged to the superclass method inside one transaction.
    @Override
    public Object insertTrackAt(long delta, long from, long playlistId,
            Continuation<? super Unit> p3) {


        return RoomDatabaseKt.withTransaction(__db, (c) ->
                PlaylistTrackDaoImpl.super.insertTrackAt(delta, from, playlistId, c), p3);

    }

    // Runs DaoTripleIdCall with the playlist and the two positions inside one suspending
    // transaction, so a move that fails part-way leaves no partial reordering.
    @Override
    public Object moveTrack(long playlistId, long fromPosition, long toPosition,
            Continuation<? super Unit> p3) {
        return RoomDatabaseKt.withTransaction(__db,
                new DaoTripleIdCall(this, playlistId, fromPosition, toPosition), p3);
    }


    // Deletes whatever sits at that position but leaves later rows in place, so the slot stays
    // empty unless a caller shifts the later rows down.
    @Override
    public void deleteTrackAt(final long playlistId, final long position) {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteTrackAtPosition.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, playlistId);
        _argIndex = 2;
        _stmt.bindLong(_argIndex, position);
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeleteTrackAtPosition.release(_stmt);
        }
    }

    // Runs DaoIdRangeCall with the playlist id and position inside one suspending Room
    // transaction.
    @Override
    public Object removeTrackSuspend(long playlistId, long descendingPosition,
            Continuation<? super Unit> p3) {
        return RoomDatabaseKt.withTransaction(__db,
                new DaoIdRangeCall(this, playlistId, descendingPosition), p3);

    }

    // Targets the row whose id column equals trackId, not media_id; the int position is widened to
    // long when it is bound.
    @Override
    public void updatePosition(final int position, final long trackId) {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdatePosition.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, position);
        _argIndex = 2;
        _stmt.bindLong(_argIndex, trackId);
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfUpdatePosition.release(_stmt);
        }
    }

    // Deletes the rows that pair playlistId with mediaId, so duplicates of that pair all go; the
    // write runs through CoroutineUtils.executeWrite.
    @Override
    public Object deleteTrackSuspend(final long playlistId, final long mediaId,
            final Continuation<? super Unit> $completion) {
        return CoroutineUtils.executeWrite(__db, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteTrack.acquire();
                int _argIndex = 1;
                _stmt.bindLong(_argIndex, playlistId);
                _argIndex = 2;
                _stmt.bindLong(_argIndex, mediaId);
                __db.beginTransaction();
                try {
                    _stmt.executeUpdateDelete();
                    __db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    __db.endTransaction();
                    __preparedStmtOfDeleteTrack.release(_stmt);
                }
            }
        }, $completion);
    }

    // Builds its SQL on each call, because the number of IN placeholders depends on how many ids
    // are passed.
    @Override
    public void removeTracks(final long playlistId, final Collection<Long> mediaIds) {
        __db.assertNotSuspendingTransaction();
        final StringBuilder _sb = new StringBuilder();
        _sb.append("delete from playlist_track where playlist_id = ");
        _sb.append("?");
        _sb.append(" and media_id in (");
        // For three ids, appendPlaceholders writes "?,?,?", giving "... media_id in (?,?,?)", with
        // playlistId at index 1 and the ids at 2 to 4.
        final int _inputSize = mediaIds.size();
        StringUtil.appendPlaceholders(_sb, _inputSize);
        _sb.append(")");
        final String _sql = _sb.toString();
        // Compiled directly rather than taken from a shared statement, because the SQL text
        // changes with the size of the collection.
        final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, playlistId);
        _argIndex = 2;
        for (Long _item : mediaIds) {
            // A null element is bound as SQL NULL; media_id IN (NULL) never compares true, so such
            // an element removes nothing.
            if (_item == null) {
                _stmt.bindNull(_argIndex);
            } else {
                _stmt.bindLong(_argIndex, _item);
            }
            _argIndex++;
        }
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    // Removes every track of one playlist through the shared DeletePlaylistTracksStatement, inside
    // its own transaction.
    @Override
    public Object clearPlaylist(final long playlistId, final Continuation<? super Unit> $completion) {
        return CoroutineUtils.executeWrite(__db, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                final SupportSQLiteStatement stmt = __preparedStmtOfClearPlaylist.acquire();
                int _argIndex = 1;
                stmt.bindLong(_argIndex, playlistId);
                __db.beginTransaction();
                try {
                    stmt.executeUpdateDelete();
                    __db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    __db.endTransaction();
                    __preparedStmtOfClearPlaylist.release(stmt);
                }
            }
        }, $completion);
    }

    // Takes no parameters: the statement deletes playlist_track rows whose playlist_id has no
    // matching playlist row.
    @Override
    public Object deleteOrphans(final Continuation<? super Unit> $completion) {
        return CoroutineUtils.executeWrite(__db, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                // Nothing is bound, because the orphan query has no placeholders.
                final SupportSQLiteStatement stmt = __preparedStmtOfDeleteOrphans.acquire();
                __db.beginTransaction();
                try {
                    stmt.executeUpdateDelete();
                    __db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    __db.endTransaction();
                    __preparedStmtOfDeleteOrphans.release(stmt);
                }
            }
        }, $completion);
    }

    // Runs the same DELETE text as clearPlaylist but through its own shared statement object, so
    // the two never contend for one statement.
    @Override
    public Object deletePlaylist(final long playlistId, final Continuation<? super Unit> $completion) {
        return CoroutineUtils.executeWrite(__db, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                final SupportSQLiteStatement stmt = __preparedStmtOfDeletePlaylist.acquire();
                int _argIndex = 1;
                stmt.bindLong(_argIndex, playlistId);
                __db.beginTransaction();
                try {
                    stmt.executeUpdateDelete();
                    __db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    __db.endTransaction();
                    __preparedStmtOfDeletePlaylist.release(stmt);
                }
            }
        }, $completion);
    }

    // Returns the playlist's media ids ordered by position; an empty playlist yields an empty
    // list, not null.
    @Override
    public Object getMediaIds(final long playlistId, final Continuation<? super List<Long>> $completion) {
        final String _sql = "select media_id from playlist_track where playlist_id = ? order by position";
        // Takes a pooled query with one argument slot; it stays bound until the callable runs and
        // is released only after the cursor closes.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, playlistId);
        final CancellationSignal _cancellationSignal = new CancellationSignal();
        return CoroutineUtils.executeWithSignal(__db, _cancellationSignal, new Callable<List<Long>>() {
            @Override
            public List<Long> call() throws Exception {
                final Cursor _cursor = __db.query(_statement);
                try {
                    // The list is presized to the row count, so filling it does not cause the list
                    // to reallocate.
                    final List<Long> _result = new ArrayList<Long>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final Long _item;
                        // A NULL media_id becomes a null element instead of 0, so the list may
                        // hold nulls.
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

    @Override
    public Object getTrackEntries(long playlistId, Continuation<? super Unit> $completion) {
        return RoomDatabaseKt.withTransaction(__db, new DaoIdCall(this, playlistId), $completion);
    }

    // Returns the position of the first matching row, or null when no row matches or its position
    // is NULL; with duplicates and no ORDER BY, which row comes first is not defined.
    @Override
    public Object indexOfTrack(long playlistId, long mediaId,
            Continuation<? super Integer> $completion) {
        final String _sql = "select position from playlist_track where playlist_id = ? and media_id = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, playlistId);
        _argIndex = 2;
        _statement.bindLong(_argIndex, mediaId);
        final CancellationSignal _cancellationSignal = new CancellationSignal();
        return CoroutineUtils.executeWithSignal(__db, _cancellationSignal, new Callable<Integer>() {
            @Override
            public Integer call() throws Exception {
                final Cursor _cursor = __db.query(_statement);
                try {
                    final Integer _result;
                    // moveToFirst returns false on an empty result, which is why a missing track
                    // yields null instead of throwing.
                    if (_cursor.moveToFirst()) {
                        if (_cursor.isNull(0)) {
                            _result = null;
                        } else {
                            _result = _cursor.getInt(0);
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

    // The caller supplies the SQL. Its result columns must be named entry_id and position.
    @Override
    public Object getEntries(final SupportSQLiteQuery query, final Continuation<? super List<EntryPosition>> $completion) {
        // The cursor is closed afterwards but the query is not released here, since the caller
        // built and owns it.
        final CancellationSignal _cancellationSignal = new CancellationSignal();
        return CoroutineUtils.executeWithSignal(__db, _cancellationSignal, new Callable<List<EntryPosition>>() {
            @Override
            public List<EntryPosition> call() throws Exception {
                final Cursor _cursor = __db.query(query);
                try {
                    // getColumnIndex yields -1 when a column is missing; for example, a query
                    // without a position column gives every entry position 0.
                    final int _cursorIndexOfEntryId = CursorUtil.getColumnIndex(_cursor, "entry_id");
                    final int _cursorIndexOfPosition = CursorUtil.getColumnIndex(_cursor, "position");
                    final List<EntryPosition> _result = new ArrayList<EntryPosition>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final EntryPosition _item;
                        final long _tmpEntryId;
                        if (_cursorIndexOfEntryId == -1) {
                            _tmpEntryId = 0;
                        } else {
                            _tmpEntryId = _cursor.getLong(_cursorIndexOfEntryId);
                        }
                        final int _tmpPosition;
                        if (_cursorIndexOfPosition == -1) {
                            _tmpPosition = 0;
                        } else {
                            _tmpPosition = _cursor.getInt(_cursorIndexOfPosition);
                        }
                        _item = new EntryPosition(_tmpEntryId, _tmpPosition);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }
        }, $completion);
    }

    // Returns the playlist_track row id for the pair, the value that updatePosition expects as
    // trackId, or null when no row matches.
    @Override
    public Object getTrackId(final long playlistId, final long mediaId,
            final Continuation<? super Long> $completion) {
        final String _sql = "select id from playlist_track where playlist_id = ? and media_id = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, playlistId);
        _argIndex = 2;
        _statement.bindLong(_argIndex, mediaId);
        final CancellationSignal _cancellationSignal = new CancellationSignal();
        return CoroutineUtils.executeWithSignal(__db, _cancellationSignal, new Callable<Long>() {
            @Override
            public Long call() throws Exception {
                final Cursor _cursor = __db.query(_statement);
                try {
                    final Long _result;
                    if (_cursor.moveToFirst()) {
                        if (_cursor.isNull(0)) {
                            _result = null;
                        } else {
                            _result = _cursor.getLong(0);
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

    // Blocking count of the playlist's rows; unlike the suspending reads, it queries on the
    // caller's thread.
    @Override
    public long countTracks(long playlistId) {
        final String _sql = "select count(*) from playlist_track where playlist_id = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, playlistId);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = __db.query(_statement);
        try {
            final long _result;
            // count(*) always returns exactly one row, so the 0 fallback only guards against a
            // cursor that is empty.
            if (_cursor.moveToFirst()) {
                _result = _cursor.getLong(0);
            } else {
                _result = 0;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }


    // Runs DaoFilterCall with the filter, fuzzy text and limit inside one suspending transaction;
    // $completion receives its Integer result.
    @Override
    public Object countByFilter(final Playlist filter, final String fuzzy, final int limit,
            Continuation<? super Integer> $completion) {
        return RoomDatabaseKt.withTransaction(__db, new DaoFilterCall(this, filter, fuzzy, limit),
                $completion);
    }

    // Blocking lookup that returns null both when the slot is empty and when the stored media_id
    // is NULL.
    @Override
    public Long getMediaIdAtPosition(long playlistId, long position) {
        final String _sql = "select media_id from playlist_track where playlist_id = ? and position = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, playlistId);
        _argIndex = 2;
        _statement.bindLong(_argIndex, position);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = __db.query(_statement);
        try {
            final Long _result;
            if (_cursor.moveToFirst()) {
                if (_cursor.isNull(0)) {
                    _result = null;
                } else {
                    _result = _cursor.getLong(0);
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

    // Uses the same query and null handling as indexOfTrack, so the two return the same value for
    // the same pair.
    @Override
    public Object getPositionOfTrack(long playlistId, long mediaId,
            Continuation<? super Integer> $completion) {
        final String _sql = "select position from playlist_track where playlist_id = ? and media_id = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, playlistId);
        _argIndex = 2;
        _statement.bindLong(_argIndex, mediaId);
        final CancellationSignal _cancellationSignal = new CancellationSignal();
        return CoroutineUtils.executeWithSignal(__db, _cancellationSignal, new Callable<Integer>() {
            @Override
            public Integer call() throws Exception {
                final Cursor _cursor = __db.query(_statement);
                try {
                    final Integer _result;
                    if (_cursor.moveToFirst()) {
                        if (_cursor.isNull(0)) {
                            _result = null;
                        } else {
                            _result = _cursor.getInt(0);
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

}
