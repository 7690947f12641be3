/*
 * Runs a prepared bookmark query through its owner's database and maps the first row to a
 * Bookmark, or to null when there are no rows. The caller must bind the statement before
 * execution, and call releases it, so each instance runs once.
 */
package app.playlist2;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;
import app.model2.Bookmark;
import androidx.room.util.CursorUtil;

import java.util.concurrent.Callable;

public final class LatestBookmarkCallable implements Callable<Bookmark> {
    public final BookmarkDaoImpl owner;
    public final RoomSQLiteQuery statement;

    public LatestBookmarkCallable(BookmarkDaoImpl owner, RoomSQLiteQuery statement) {
        this.owner = owner;
        this.statement = statement;
    }

    @Override
    public final Bookmark call() throws Exception {
        Cursor cursor = owner.__db.query(statement);
        try {
            // Indexes are looked up by name so the mapping does not depend on the table's column
            // order. A missing column throws here before any row is read.
            int id = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int customName = CursorUtil.getColumnIndexOrThrow(cursor, "custom_name");
            int mediaId = CursorUtil.getColumnIndexOrThrow(cursor, "media_id");
            int playlistId = CursorUtil.getColumnIndexOrThrow(cursor, "playlist_id");
            int entryId = CursorUtil.getColumnIndexOrThrow(cursor, "entry_id");
            int position = CursorUtil.getColumnIndexOrThrow(cursor, "position");
            int date = CursorUtil.getColumnIndexOrThrow(cursor, "date");
            int type = CursorUtil.getColumnIndexOrThrow(cursor, "type");
            Bookmark value;
            // Only the first row is read, which suits the limit 1 query built in
            // findLatestBookmarkForPlaylist. id, custom_name and type come back as null when
            // stored as NULL, and the five long columns are read directly.
            if (cursor.moveToFirst()) {
                value = new Bookmark(
                        cursor.isNull(id) ? null : cursor.getLong(id),
                        cursor.isNull(customName) ? null : cursor.getString(customName),
                        cursor.getLong(mediaId),
                        cursor.getLong(playlistId),
                        cursor.getLong(entryId),
                        cursor.getLong(position),
                        cursor.getLong(date),
                        cursor.isNull(type) ? null : cursor.getString(type));
            } else {
                value = null;
            }
            return value;
        } finally {
            // Runs on success and on exception, so the cursor is closed and the statement released
            // either way. A second call would use a released statement.
            cursor.close();
            statement.release();
        }
    }
}
