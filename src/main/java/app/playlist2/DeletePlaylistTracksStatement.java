/*
 * Shared Room statement that removes all playlist_track rows for one playlist; parameter 1 is the
 * playlist_id, which clearPlaylist binds before executing.
 */
package app.playlist2;

import androidx.annotation.NonNull;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class DeletePlaylistTracksStatement extends SharedSQLiteStatement {

    public DeletePlaylistTracksStatement(@NonNull RoomDatabase database) {
        super(database);
    }

    @Override
    public final @NonNull String createQuery()  {
        return  "delete from playlist_track where playlist_id = ?";
    }
}
