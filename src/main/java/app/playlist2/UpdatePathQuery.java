/*
 * Holds the shared statement that sets a new path and sort_path and zeroes scanned for one id;
 * TrackDao.saveEntry binds path, sort path, id.
 */
package app.playlist2;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class UpdatePathQuery extends SharedSQLiteStatement {
    public UpdatePathQuery(RoomDatabase roomDatabase) {
        super(roomDatabase);
    }

    @Override // androidx.room.SharedSQLiteStatement
    public final String createQuery() {
        return "update track set path = ?, scanned = 0, sort_path = ? where id = ? ";
    }
}
