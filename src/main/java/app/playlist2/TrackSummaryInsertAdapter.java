/*
 * Turns a YouTubeTrack into one INSERT OR IGNORE of sixteen track columns; TrackDao.insertEntry
 * uses it. Columns outside the list are left to the table's defaults.
 */
package app.playlist2;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import app.youtube.playlist.YouTubeTrack;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class TrackSummaryInsertAdapter extends EntityInsertionAdapter {
    public TrackSummaryInsertAdapter(RoomDatabase roomDatabase) {
        super(roomDatabase);
    }

    /**
     * Parameters follow createQuery's column list rather than the field names: album goes into
     * artist_lower, thumbnail into album, genre into album_lower, header into title_lower, channel
     * into duration_text, hash into license, folder into tags, source into album_art_web and
     * extension into artist_art. TrackDao's YouTubeTrack readers take each property back from that
     * same column.
     */
    @Override // androidx.room.EntityInsertionAdapter
    public final void bind(SupportSQLiteStatement sqlStatement, Object obj) {
        YouTubeTrack youTubeTrack = (YouTubeTrack) obj;
        // An id of 0 becomes NULL through nullif; any other id is inserted as given.
        sqlStatement.bindLong(1, youTubeTrack.id);
        String str = youTubeTrack.path;
        if (str == null) {
            sqlStatement.bindNull(2);
        } else {
            sqlStatement.bindString(2, str);
        }
        String str2 = youTubeTrack.artist;
        if (str2 == null) {
            sqlStatement.bindNull(3);
        } else {
            sqlStatement.bindString(3, str2);
        }
        String str3 = youTubeTrack.album;
        if (str3 == null) {
            sqlStatement.bindNull(4);
        } else {
            sqlStatement.bindString(4, str3);
        }
        String str4 = youTubeTrack.thumbnail;
        if (str4 == null) {
            sqlStatement.bindNull(5);
        } else {
            sqlStatement.bindString(5, str4);
        }
        String str5 = youTubeTrack.genre;
        if (str5 == null) {
            sqlStatement.bindNull(6);
        } else {
            sqlStatement.bindString(6, str5);
        }
        String str6 = youTubeTrack.title;
        if (str6 == null) {
            sqlStatement.bindNull(7);
        } else {
            sqlStatement.bindString(7, str6);
        }
        String str7 = youTubeTrack.header;
        if (str7 == null) {
            sqlStatement.bindNull(8);
        } else {
            sqlStatement.bindString(8, str7);
        }
        sqlStatement.bindLong(9, youTubeTrack.published);
        String str8 = youTubeTrack.channel;
        if (str8 == null) {
            sqlStatement.bindNull(10);
        } else {
            sqlStatement.bindString(10, str8);
        }
        String str9 = youTubeTrack.hash;
        if (str9 == null) {
            sqlStatement.bindNull(11);
        } else {
            sqlStatement.bindString(11, str9);
        }
        String str10 = youTubeTrack.folder;
        if (str10 == null) {
            sqlStatement.bindNull(12);
        } else {
            sqlStatement.bindString(12, str10);
        }
        String str11 = youTubeTrack.source;
        if (str11 == null) {
            sqlStatement.bindNull(13);
        } else {
            sqlStatement.bindString(13, str11);
        }
        String str12 = youTubeTrack.extension;
        if (str12 == null) {
            sqlStatement.bindNull(14);
        } else {
            sqlStatement.bindString(14, str12);
        }
        sqlStatement.bindLong(15, youTubeTrack.downloadStatus);
        // provider widens from byte to long with its sign kept.
        sqlStatement.bindLong(16, youTubeTrack.provider);
    }

    /**
     * Sixteen placeholders match the sixteen binds; a constraint conflict skips the row, and
     * insertAndReturnId then gives -1.
     */
    @Override // androidx.room.SharedSQLiteStatement
    public final String createQuery() {
        return "INSERT OR IGNORE INTO `track` (`id`,`path`,`artist`,`artist_lower`,`album`,`album_lower`,`title`,`title_lower`,`published`,`duration_text`,`license`,`tags`,`album_art_web`,`artist_art`,`download_status`,`provider`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }
}
