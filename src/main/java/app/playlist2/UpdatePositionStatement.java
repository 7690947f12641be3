/*
 * Shared Room statement that sets position to parameter 1 on the playlist_track row whose id
 * equals parameter 2, whichever playlist that row belongs to.
 */
package app.playlist2;

import androidx.annotation.NonNull;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class UpdatePositionStatement extends SharedSQLiteStatement{

    public UpdatePositionStatement(@NonNull RoomDatabase database) {
        super(database);
    }

    @Override
    public final @NonNull String createQuery()  {
        return  "update playlist_track set position = ? where id = ?";
    }
}
