/*
 * Holds the shared statement that sets download_status on every track row matching the bound path
 * or the bound id; TrackDao.updateOrder binds status, path, id.
 */
package app.playlist2;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class UpdateDownloadStatusQuery extends SharedSQLiteStatement {
    public UpdateDownloadStatusQuery(RoomDatabase roomDatabase) {
        super(roomDatabase);
    }

    @Override // androidx.room.SharedSQLiteStatement
    public final String createQuery() {
        return "update track set download_status = ? where path = ? or id = ?";
    }
}
