package app.playlist2;

import app.dispatch.RoomDatabase;
import app.dispatch.SharedSQLiteStatement;

/**
 * Bindings are path, then the id of the row to keep.
 */
public final class DeleteByPathExceptIdQuery extends SharedSQLiteStatement {
    public DeleteByPathExceptIdQuery(RoomDatabase roomDatabase) {
        super(roomDatabase);
    }

    @Override // app.dispatch.SharedSQLiteStatement
    public final String createQuery() {
        return "delete from track where path = ? and id != ?";
    }
}
