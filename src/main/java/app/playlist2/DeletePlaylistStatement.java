/*
 * Shared Room statement that deletes every playlist_track row whose playlist_id equals its single
 * parameter; its SQL is identical to DeletePlaylistTracksStatement's.
 */
package app.playlist2;

import androidx.annotation.NonNull;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class DeletePlaylistStatement extends SharedSQLiteStatement  {

    public DeletePlaylistStatement(@NonNull RoomDatabase database) {
        super(database);
    }

    @Override
    public final @NonNull String createQuery() {
        return "delete from playlist_track where playlist_id = ?";
    }
}
