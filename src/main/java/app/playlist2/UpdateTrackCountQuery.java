/*
 * Holds the SQL statement that sets track_count for one playlist id; parameter one is the count
 * and parameter two the id.
 */
package app.playlist2;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class UpdateTrackCountQuery extends SharedSQLiteStatement {
    public UpdateTrackCountQuery(final RoomDatabase database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        return "update playlist set track_count = ? where id = ?";
    }
}
