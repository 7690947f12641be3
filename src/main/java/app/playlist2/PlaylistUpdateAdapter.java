/*
 * Binds a Playlist into an UPDATE OR ABORT that rewrites all eighteen columns of the row with the
 * same id; PlaylistDao2.updatePlaylist acquires the statement, calls bind and executes it. bind
 * fills parameters 1 to 18 for the SET list in column order and parameter 19 for the WHERE clause,
 * with null strings bound as SQL NULL.
 */
package app.playlist2;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import app.model2.Playlist;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class PlaylistUpdateAdapter extends EntityDeletionOrUpdateAdapter {
    public PlaylistUpdateAdapter(final RoomDatabase __db) {
        super(__db);
    }

    @Override
    public final String createQuery() {
        // The id is both set and used as the key, so a row keeps its id. If no row has that id,
        // the update changes nothing.
        return "UPDATE OR ABORT `playlist` SET `id` = ?,`root` = ?,`name` = ?,`art` = ?,`modified_date` = ?,`created_date` = ?,`type` = ?,`type_filter` = ?,`f_additional_info` = ?,`user_filter` = ?,`yt_created_date` = ?,`yt_modified_date` = ?,`youtube_id` = ?,`channel_id` = ?,`description` = ?,`position` = ?,`track_count` = ?,`added_count` = ? WHERE `id` = ?";
    }

    @Override
    public final void bind(final SupportSQLiteStatement stmt, final Object value) {
        Playlist entity = (Playlist) value;
        // Positions 1 to 18 follow the SET list in order, exactly as PlaylistInsertAdapter binds
        // its VALUES.
        stmt.bindLong(1, entity.playlistId);
        if (entity.root == null) {
            stmt.bindNull(2);
        } else {
            stmt.bindString(2, entity.root);
        }
        if (entity.name == null) {
            stmt.bindNull(3);
        } else {
            stmt.bindString(3, entity.name);
        }
        if (entity.art == null) {
            stmt.bindNull(4);
        } else {
            stmt.bindString(4, entity.art);
        }
        stmt.bindLong(5, entity.modifiedDate);
        stmt.bindLong(6, entity.createdDate);
        if (entity.type == null) {
            stmt.bindNull(7);
        } else {
            stmt.bindString(7, entity.type);
        }
        if (entity.typeFilter == null) {
            stmt.bindNull(8);
        } else {
            stmt.bindString(8, entity.typeFilter);
        }
        if (entity.additionalInfo == null) {
            stmt.bindNull(9);
        } else {
            stmt.bindString(9, entity.additionalInfo);
        }
        if (entity.userFilter == null) {
            stmt.bindNull(10);
        } else {
            stmt.bindString(10, entity.userFilter);
        }
        stmt.bindLong(11, entity.ytCreatedDate);
        stmt.bindLong(12, entity.ytModifiedDate);
        if (entity.youtubeId == null) {
            stmt.bindNull(13);
        } else {
            stmt.bindString(13, entity.youtubeId);
        }
        if (entity.channelId == null) {
            stmt.bindNull(14);
        } else {
            stmt.bindString(14, entity.channelId);
        }
        if (entity.description == null) {
            stmt.bindNull(15);
        } else {
            stmt.bindString(15, entity.description);
        }
        stmt.bindLong(16, entity.position);
        stmt.bindLong(17, entity.trackCount);
        stmt.bindLong(18, entity.addedCount);
        // Parameter 19 is the WHERE id. It uses the same playlistId as parameter 1, so SET id = ?
        // writes back the value already stored.
        stmt.bindLong(19, entity.playlistId);
    }
}
