package app.playlist2;

import androidx.annotation.NonNull;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

/**
 * Removes playlist_track rows whose playlist_id has no matching playlist.id. No parameters are bound.
 */
public final class DeleteOrphansStatement extends SharedSQLiteStatement {

    public DeleteOrphansStatement(@NonNull RoomDatabase database) {
        super(database);
    }

    @Override
    public final @NonNull String createQuery() {
        return "delete from playlist_track where not exists (select * from playlist where playlist.id = playlist_track.playlist_id)";
    }
}
