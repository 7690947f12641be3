package app.playlist2;

import app.dispatch.RoomDatabase;
import app.dispatch.SharedStatement;

/**
 * Shared statement: position 1 is track_count, position 2 is id.
 */
public final class UpdateTrackCountQuery extends SharedStatement {
    public UpdateTrackCountQuery(final RoomDatabase database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        return "update playlist set track_count = ? where id = ?";
    }
}
