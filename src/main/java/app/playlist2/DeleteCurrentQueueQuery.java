package app.playlist2;

import app.dispatch.RoomDatabase;
import app.dispatch.SharedStatement;

/**
 * Has no parameters. It deletes every row whose type is CURRENT_QUEUE, whatever its name.
 */
public final class DeleteCurrentQueueQuery extends SharedStatement {
    public DeleteCurrentQueueQuery(final RoomDatabase database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM playlist WHERE type ='CURRENT_QUEUE'";
    }
}
