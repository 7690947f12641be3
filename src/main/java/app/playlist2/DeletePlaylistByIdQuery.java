package app.playlist2;

import app.dispatch.RoomDatabase;
import app.dispatch.SharedStatement;

/**
 * Shared statement with a single position, the id to delete.
 */
public final class DeletePlaylistByIdQuery extends SharedStatement {
    public DeletePlaylistByIdQuery(final RoomDatabase database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        return "delete from playlist where id = ?";
    }
}
