/*
 * Shared Room statement that raises by parameter 1 each position at or above parameter 3 in
 * playlist parameter 2; for example, (2, p, 1) turns positions 1 and 2 into 3 and 4.
 */
package app.playlist2;

import androidx.annotation.NonNull;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class ShiftUpStatement extends SharedSQLiteStatement {

    public ShiftUpStatement(@NonNull RoomDatabase database) {
        super(database);
    }

    @Override
    public final @NonNull String createQuery()  {
        return  "update playlist_track set position= (position + ?)  WHERE playlist_id= ? AND position >= ?";
    }
}
