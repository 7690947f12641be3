/*
 * Writes a whole Bookmark as one bookmark row. The createQuery columns and the bind indexes follow
 * the same order, 1 id through 8 type, and INSERT OR ABORT makes a constraint clash fail the
 * statement.
 */
package app.playlist2;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import app.model2.Bookmark;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class BookmarkInsertAdapter extends EntityInsertionAdapter {
    public BookmarkInsertAdapter(RoomDatabase db) {
        super(db);
    }

    @Override
    public final String createQuery() {
        return "INSERT OR ABORT INTO `bookmark` (`id`,`custom_name`,`media_id`,`playlist_id`,`entry_id`,`position`,`date`,`type`) VALUES (?,?,?,?,?,?,?,?)";
    }

    @Override
    public final void bind(SupportSQLiteStatement stmt, Object value) {
        // The value must be a Bookmark; any other type throws ClassCastException.
        Bookmark value2 = (Bookmark) value;
        // id, customName and type may be null and are bound as SQL NULL. The five long fields are
        // always bound as numbers.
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
    }
}
