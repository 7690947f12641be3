/*
 * Holds the SQL statement that sets user_filter for one playlist id; parameter one is the filter
 * and parameter two the id.
 */
package app.playlist2;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class UpdateUserFilterQuery extends SharedSQLiteStatement {
    public UpdateUserFilterQuery(final RoomDatabase database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        return "update playlist set user_filter = ? where id = ?";
    }
}
