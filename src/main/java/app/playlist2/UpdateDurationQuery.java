/*
 * Holds the shared statement that sets duration on the track row with the bound id;
 * TrackDao.updateTimestamp binds the new value, then the id.
 */
package app.playlist2;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class UpdateDurationQuery extends SharedSQLiteStatement {
    public UpdateDurationQuery(RoomDatabase roomDatabase) {
        super(roomDatabase);
    }

    @Override // androidx.room.SharedSQLiteStatement
    public final String createQuery() {
        return "update track set duration = ? where id = ?";
    }
}
