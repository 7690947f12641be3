/*
 * Holds the shared SQL that deletes every track row with a given path except the row with a given
 * id; TrackDao.setFlag binds the path, then the id.
 */
package app.playlist2;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class DeleteByPathExceptIdQuery extends SharedSQLiteStatement {
    public DeleteByPathExceptIdQuery(RoomDatabase roomDatabase) {
        super(roomDatabase);
    }

    @Override // androidx.room.SharedSQLiteStatement
    public final String createQuery() {
        return "delete from track where path = ? and id != ?";
    }
}
