/*
 * Shared Room statement that adds one playlist_track row; bind playlist_id, media_id and position
 * in that order, and columns not listed take their table defaults.
 */
package app.playlist2;

import androidx.annotation.NonNull;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class InsertTrackStatement extends SharedSQLiteStatement{

    public InsertTrackStatement(@NonNull RoomDatabase database) {
        super(database);
    }

    @Override
    public final @NonNull String createQuery() {
        return  "insert into playlist_track (playlist_id, media_id, position) values (?, ?, ?) ";
    }
}
