/*
 * Shared Room statement that lowers by parameter 1 every position strictly above parameter 3 in
 * playlist parameter 2; for example, (1, p, 2) turns positions 3 and 4 into 2 and 3.
 */
package app.playlist2;

import androidx.annotation.NonNull;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class ShiftDownStatement  extends SharedSQLiteStatement{

    public ShiftDownStatement(@NonNull RoomDatabase database) {
        super(database);
    }

    @Override
    public final @NonNull String createQuery()  {
        return  "update playlist_track set position= (position - ?)  WHERE playlist_id= ? AND position > ?";
    }
}
