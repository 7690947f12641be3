/*
 * Holds the SQL statement that deletes the playlist row whose id matches the single parameter,
 * bound at index 1.
 */
package app.playlist2;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class DeletePlaylistByIdQuery extends SharedSQLiteStatement {
    public DeletePlaylistByIdQuery(final RoomDatabase database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        return "delete from playlist where id = ?";
    }
}
