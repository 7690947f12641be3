/*
 * Holds the SQL statement that sets added_count for one playlist id; parameter one is the count
 * and parameter two the id.
 */
package app.playlist2;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class UpdateAddedCountQuery extends SharedSQLiteStatement {
    public UpdateAddedCountQuery(final RoomDatabase database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        return "update playlist set added_count = ? where id = ?";
    }
}
