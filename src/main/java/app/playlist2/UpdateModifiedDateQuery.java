/*
 * Holds the SQL statement that sets modified_date for one playlist id; parameter one is the date
 * and parameter two the id.
 */
package app.playlist2;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class UpdateModifiedDateQuery extends SharedSQLiteStatement {
    public UpdateModifiedDateQuery(final RoomDatabase database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        return "update playlist set modified_date = ? where id = ?";
    }
}
