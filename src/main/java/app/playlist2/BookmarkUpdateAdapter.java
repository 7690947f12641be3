/*
 * Rewrites every column of the bookmark row whose id matches. bind fills the SET values in column
 * order at indexes 1 to 8 and the WHERE key at index 9. UPDATE OR ABORT makes a constraint clash
 * fail the statement.
 */
package app.playlist2;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import app.model2.Bookmark;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class BookmarkUpdateAdapter extends EntityDeletionOrUpdateAdapter {
    public BookmarkUpdateAdapter(RoomDatabase db) {
        super(db);
    }

    @Override
    public final String createQuery() {
        return "UPDATE OR ABORT `bookmark` SET `id` = ?,`custom_name` = ?,`media_id` = ?,`playlist_id` = ?,`entry_id` = ?,`position` = ?,`date` = ?,`type` = ? WHERE `id` = ?";
    }

    public final void bind(SupportSQLiteStatement stmt, Object value) {
        Bookmark value2 = (Bookmark) value;
        if (value2.id == null) {
            stmt.bindNull(1);
        } else {
            stmt.bindLong(1, value2.id);
        }
        if (value2.customName == null) {
            stmt.bindNull(2);
        } else {
            stmt.bindString(2, value2.customName);
        }
        stmt.bindLong(3, value2.mediaId);
        stmt.bindLong(4, value2.playlistId);
        stmt.bindLong(5, value2.entryId);
        stmt.bindLong(6, value2.position);
        stmt.bindLong(7, value2.date);
        if (value2.type == null) {
            stmt.bindNull(8);
        } else {
            stmt.bindString(8, value2.type);
        }
        // The id is bound again for the WHERE clause.
        if (value2.id == null) {
            // With a null id the WHERE clause reads id = NULL. An SQL comparison with NULL is
            // never true, so no row is updated.
            stmt.bindNull(9);
        } else {
            stmt.bindLong(9, value2.id);
        }
    }
}
