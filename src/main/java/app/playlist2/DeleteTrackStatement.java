/*
 * Shared Room statement that deletes the rows linking one media_id to one playlist; bind
 * playlist_id first and media_id second, and duplicates of that pair all go.
 */
package app.playlist2;

import androidx.annotation.NonNull;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class DeleteTrackStatement extends SharedSQLiteStatement {

    public DeleteTrackStatement(@NonNull RoomDatabase database) {
        super(database);
    }

    @Override
    public final @NonNull String createQuery() {
        return  "delete from playlist_track where playlist_id = ? and media_id = ?";
    }
}
