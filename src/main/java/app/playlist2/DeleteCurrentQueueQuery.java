/*
 * Holds the single fixed SQL statement that deletes every playlist row whose type is
 * CURRENT_QUEUE, whatever its name.
 */
package app.playlist2;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class DeleteCurrentQueueQuery extends SharedSQLiteStatement {
    public DeleteCurrentQueueQuery(final RoomDatabase database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM playlist WHERE type ='CURRENT_QUEUE'";
    }
}
