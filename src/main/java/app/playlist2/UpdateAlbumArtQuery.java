/*
 * Holds the shared statement that sets album_art on the track row with the bound id;
 * TrackDao.updateDuration binds the string, then the id.
 */
package app.playlist2;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class UpdateAlbumArtQuery extends SharedSQLiteStatement {
    public UpdateAlbumArtQuery(RoomDatabase roomDatabase) {
        super(roomDatabase);
    }

    @Override // androidx.room.SharedSQLiteStatement
    public final String createQuery() {
        return "update track set album_art = ? where id = ?";
    }
}
