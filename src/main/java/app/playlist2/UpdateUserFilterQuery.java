package app.playlist2;

import app.dispatch.RoomDatabase;
import app.dispatch.SharedStatement;

/**
 * Shared statement: position 1 is user_filter, which may be NULL; position 2 is id.
 */
public final class UpdateUserFilterQuery extends SharedStatement {
    public UpdateUserFilterQuery(final RoomDatabase database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        return "update playlist set user_filter = ? where id = ?";
    }
}
