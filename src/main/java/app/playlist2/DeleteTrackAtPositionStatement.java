/*
 * Shared Room statement that deletes the rows at one slot of one playlist; parameter 1 is the
 * playlist_id and parameter 2 the position, and other positions stay unchanged.
 */
package app.playlist2;

import androidx.annotation.NonNull;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class DeleteTrackAtPositionStatement extends SharedSQLiteStatement {

    public DeleteTrackAtPositionStatement(@NonNull RoomDatabase database) {
        super(database);
    }

    @Override
    public final @NonNull String createQuery() {
        return  "delete from playlist_track where playlist_id = ? and position = ?";
    }
}
