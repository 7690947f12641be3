/*
 * Holds the SQL statement that sets the description of one playlist; parameter one is the text and
 * parameter two the id.
 */
package app.playlist2;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class UpdateDescriptionQuery extends SharedSQLiteStatement {
    public UpdateDescriptionQuery(final RoomDatabase database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        return "update playlist set description = ? where id = ?";
    }
}
