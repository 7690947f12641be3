/*
 * Turns a TrackInfo into one INSERT OR IGNORE into the track table. Room's EntityInsertionAdapter
 * supplies acquire, release and insertAndReturnId, while this class provides the SQL and a bind
 * method that fills all 29 placeholders from the TrackInfo's public fields. TrackDao uses it in
 * insertTrack and, binding one acquired statement once per element, in insertTracks.
 */
package app.playlist2;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import app.model.TrackInfo;
import androidx.sqlite.db.SupportSQLiteStatement;

/**
 * The adapter is declared without a type argument, so bind receives Object and casts it; passing
 * anything other than a TrackInfo throws ClassCastException.
 */
public final class TrackInsertAdapter extends EntityInsertionAdapter {
    public TrackInsertAdapter(RoomDatabase roomDatabase) {
        super(roomDatabase);
    }

    /**
     * Binds parameters 1 to 29 in the column order of createQuery. Each string field is
     * null-checked so a null becomes SQL NULL, and primitive fields are bound as longs. Every
     * index is bound on each call, so a reused statement keeps no value from a previous row.
     */
    @Override // androidx.room.EntityInsertionAdapter
    public final void bind(SupportSQLiteStatement sqlStatement, Object obj) {
        TrackInfo trackInfo = (TrackInfo) obj;
        // An id of 0 becomes NULL through nullif in the SQL; any other id is inserted as given.
        sqlStatement.bindLong(1, trackInfo.id);
        String str = trackInfo.path;
        if (str == null) {
            sqlStatement.bindNull(2);
        } else {
            sqlStatement.bindString(2, str);
        }
        // size is the value written to the duration column, the third in the list; findTrack reads
        // duration back into size.
        sqlStatement.bindLong(3, trackInfo.size);
        String str2 = trackInfo.artist;
        if (str2 == null) {
            sqlStatement.bindNull(4);
        } else {
            sqlStatement.bindString(4, str2);
        }
        String str3 = trackInfo.album;
        if (str3 == null) {
            sqlStatement.bindNull(5);
        } else {
            sqlStatement.bindString(5, str3);
        }
        String str4 = trackInfo.title;
        if (str4 == null) {
            sqlStatement.bindNull(6);
        } else {
            sqlStatement.bindString(6, str4);
        }
        String str5 = trackInfo.titleLower;
        if (str5 == null) {
            sqlStatement.bindNull(7);
        } else {
            sqlStatement.bindString(7, str5);
        }
        String str6 = trackInfo.description;
        if (str6 == null) {
            sqlStatement.bindNull(8);
        } else {
            sqlStatement.bindString(8, str6);
        }
        String str7 = trackInfo.genre;
        if (str7 == null) {
            sqlStatement.bindNull(9);
        } else {
            sqlStatement.bindString(9, str7);
        }
        String str8 = trackInfo.artistLower;
        if (str8 == null) {
            sqlStatement.bindNull(10);
        } else {
            sqlStatement.bindString(10, str8);
        }
        String str9 = trackInfo.albumLower;
        if (str9 == null) {
            sqlStatement.bindNull(11);
        } else {
            sqlStatement.bindString(11, str9);
        }
        String str10 = trackInfo.genreLower;
        if (str10 == null) {
            sqlStatement.bindNull(12);
        } else {
            sqlStatement.bindString(12, str10);
        }
        String str11 = trackInfo.coverartPath;
        if (str11 == null) {
            sqlStatement.bindNull(13);
        } else {
            sqlStatement.bindString(13, str11);
        }
        // scanned, listened, flag and visible are widened to long and stored as plain integers.
        sqlStatement.bindLong(14, trackInfo.scanned);
        sqlStatement.bindLong(15, trackInfo.listened);
        sqlStatement.bindLong(16, trackInfo.flag);
        sqlStatement.bindLong(17, trackInfo.visible);
        // The byte provider widens to long with its sign, so -56 is stored as -56 rather than 200.
        sqlStatement.bindLong(18, trackInfo.provider);
        sqlStatement.bindLong(19, trackInfo.modified);
        String str12 = trackInfo.sortPath;
        if (str12 == null) {
            sqlStatement.bindNull(20);
        } else {
            sqlStatement.bindString(20, str12);
        }
        String str13 = trackInfo.durationText;
        if (str13 == null) {
            sqlStatement.bindNull(21);
        } else {
            sqlStatement.bindString(21, str13);
        }
        String str14 = trackInfo.artistArt;
        if (str14 == null) {
            sqlStatement.bindNull(22);
        } else {
            sqlStatement.bindString(22, str14);
        }
        String str15 = trackInfo.albumArt;
        if (str15 == null) {
            sqlStatement.bindNull(23);
        } else {
            sqlStatement.bindString(23, str15);
        }
        String str16 = trackInfo.albumArtWeb;
        if (str16 == null) {
            sqlStatement.bindNull(24);
        } else {
            sqlStatement.bindString(24, str16);
        }
        String str17 = trackInfo.artistArtWeb;
        if (str17 == null) {
            sqlStatement.bindNull(25);
        } else {
            sqlStatement.bindString(25, str17);
        }
        String str18 = trackInfo.tags;
        if (str18 == null) {
            sqlStatement.bindNull(26);
        } else {
            sqlStatement.bindString(26, str18);
        }
        sqlStatement.bindLong(27, trackInfo.downloadStatus);
        String str19 = trackInfo.license;
        if (str19 == null) {
            sqlStatement.bindNull(28);
        } else {
            sqlStatement.bindString(28, str19);
        }
        String str20 = trackInfo.contentPath;
        if (str20 == null) {
            sqlStatement.bindNull(29);
        } else {
            sqlStatement.bindString(29, str20);
        }
    }

    /**
     * OR IGNORE makes a row that breaks a constraint be skipped without an exception, and
     * insertAndReturnId then reports -1; nullif(?, 0) turns an id of 0 into NULL.
     */
    @Override // androidx.room.SharedSQLiteStatement
    public final String createQuery() {
        return "INSERT OR IGNORE INTO `track` (`id`,`path`,`duration`,`artist`,`album`,`title`,`title_lower`,`description`,`genre`,`artist_lower`,`album_lower`,`genre_lower`,`coverart_path`,`scanned`,`listened`,`flag`,`visible`,`provider`,`modified`,`sort_path`,`duration_text`,`artist_art`,`album_art`,`album_art_web`,`artist_art_web`,`tags`,`download_status`,`license`,`content_path`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }
}
