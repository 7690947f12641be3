package app.playlist2;

import app.dispatch.RoomDatabase;
import app.dispatch.SharedSQLiteStatement;

/**
 * Bindings are the new duration, then the row id.
 */
public final class UpdateDurationQuery extends SharedSQLiteStatement {
    public UpdateDurationQuery(RoomDatabase roomDatabase) {
        super(roomDatabase);
    }

    @Override // app.dispatch.SharedSQLiteStatement
    public final String createQuery() {
        return "update track set duration = ? where id = ?";
    }
}
