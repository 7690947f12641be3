package app.playlist2;

import android.database.Cursor;

import androidx.sqlite.db.SimpleSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.cydaria.database.room.AppDatabase;

import app.StartScreen;
import app.model2.Playlist;
import app.database.AppDatabaseAccess;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.Dispatchers;

import java.util.ArrayList;
import java.util.List;

/** The program's database for the DAO tests: rows written straight in, DAO calls run to their end off the main thread. */
final class Db {
    /**
     * Each call goes through AppDatabaseAccess, so the tests and the code under test share one
     * database.
     */
    static AppDatabase db() {
        return AppDatabaseAccess.INSTANCE.getDatabase();
    }

    /** Opens the database and empties its four tables (one database serves a test class's tests). */
    static void open() {
        StartScreen.openDatabase();
        // bookmark and playlist_track go before the playlist and track rows they refer to. Tables
        // are emptied but not dropped, so row ids keep rising from test to test.
        for (String table : new String[]{"bookmark", "playlist_track", "playlist", "track"}) sql("delete from " + table);
    }

    /** Runs a DAO call on Dispatchers.IO (Room refuses the main thread, which is the test's) and returns its result. */
    static <T> T io(Function2<CoroutineScope, Continuation<? super T>, Object> call) throws InterruptedException {
        return BuildersKt.runBlocking(Dispatchers.getIO(), call);
    }

    /** Runs the statement and returns the id of the row it inserted. */
    static long sql(String sql, Object... args) {
        SupportSQLiteStatement statement = db().getOpenHelper().getWritableDatabase().compileStatement(sql);
        // Deletes and updates also go through here. Their return value is never used.
        SimpleSQLiteQuery.bind(statement, args);
        return statement.executeInsert();
    }

    /** A visible track; lower-case columns filled as the sync fills them. */
    static long track(String path, String title, String artist, String album, String genre) {
        // Each value goes in twice, raw and through SQLite lower(). So "Band A" also gives
        // artist_lower "band a", which the lower-case lookups in the tests match.
        return sql("insert into track (path, title, title_lower, artist, artist_lower, album, album_lower, genre, genre_lower)"
                + " values (?, ?, lower(?), ?, lower(?), ?, lower(?), ?, lower(?))", path, title, title, artist, artist, album, album, genre, genre);
    }

    static long playlist(String name, String type) {
        return sql("insert into playlist (name, type) values (?, ?)", name, type);
    }

    /** Puts the tracks into the playlist at positions 0, 1, 2... */
    static void entries(long playlistId, long... trackIds) {
        for (int i = 0; i < trackIds.length; i++) {
            // The position is the array index: entries(p, b, a) gives b at 0 and a at 1, whatever
            // their ids.
            sql("insert into playlist_track (playlist_id, media_id, position) values (?, ?, ?)", playlistId, trackIds[i], i);
        }
    }

    /** A playlist row as the program builds it: the given id, name and type, the other columns at their defaults. */
    static Playlist row(long id, String name, String type) {
        return new Playlist(id, null, name, "", 0L, 0L, type, "", null, "", 0L, 0L, "", "", "", 0, 0, 0);
    }

    /** The rows order() gives for these tracks at positions 0, 1, 2... */
    static List<String> at(long... trackIds) {
        List<String> rows = new ArrayList<>();
        // The id@position form matches the concatenation in order(): at(5, 9) gives ["5@0",
        // "9@1"].
        for (int i = 0; i < trackIds.length; i++) rows.add(trackIds[i] + "@" + i);
        return rows;
    }

    /** The playlist's track ids in position order, each as id@position. */
    static List<String> order(long playlistId) {
        // Row id breaks ties, so two entries sharing a position still come out in a fixed order.
        // Both show up with the same position.
        return column("select media_id || '@' || position from playlist_track where playlist_id = ? order by position, id", playlistId);
    }

    static List<String> column(String query, Object... args) {
        List<String> rows = new ArrayList<>();
        // Only the first column is read, as a string, so numbers come back as text.
        try (Cursor c = db().getOpenHelper().getReadableDatabase().query(query, args)) {
            while (c.moveToNext()) rows.add(c.getString(0));
        }
        return rows;
    }
}
