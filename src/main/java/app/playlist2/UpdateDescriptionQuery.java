package app.playlist2;

import app.dispatch.RoomDatabase;
import app.dispatch.SharedStatement;

/**
 * Shared statement: position 1 is description, which may be NULL; position 2 is id.
 */
public final class UpdateDescriptionQuery extends SharedStatement {
    public UpdateDescriptionQuery(final RoomDatabase database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        return "update playlist set description = ? where id = ?";
    }
}
