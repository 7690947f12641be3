/*
 * Holds the shared delete statement that removes every track row whose path equals the bound
 * value; TrackDao.deleteByKey binds that path.
 */
package app.playlist2;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class DeleteByPathQuery extends SharedSQLiteStatement {
    public DeleteByPathQuery(RoomDatabase roomDatabase) {
        super(roomDatabase);
    }

    @Override // androidx.room.SharedSQLiteStatement
    public final String createQuery() {
        return "delete from track where path = ? ";
    }
}
