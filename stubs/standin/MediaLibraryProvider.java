// Stand-in for the device's MediaStore (authority "media"), for runs on this machine under
// Robolectric, where no media scanner exists. It serves the audio files of one folder (the system
// property media.folder, default ./music): every query scans the folder again, reads each file's
// tags with jaudiotagger and answers from an in-memory SQLite table, so the caller's own
// projection, selection and sort order apply. Ids stay the same for a path while the process runs.
// An insert makes the file (RELATIVE_PATH and DISPLAY_NAME under the folder, which stands for the
// storage volume) and answers its entry, which openFile opens; a pending entry is listed as pending
// until an update clears IS_PENDING, and a delete removes the file. Each change is notified.
// Register it with Robolectric.setupContentProvider(MediaLibraryProvider.class, "media").
package standin;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import org.jaudiotagger.audio.AudioFile;
import org.jaudiotagger.audio.AudioFileIO;
import org.jaudiotagger.tag.FieldKey;
import org.jaudiotagger.tag.Tag;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

public final class MediaLibraryProvider extends ContentProvider {
    public static final String FOLDER_PROPERTY = "media.folder";
    private static final String[] AUDIO_EXTENSIONS = {".mp3", ".m4a", ".flac", ".ogg", ".opus", ".wav"};
    private static final String UNKNOWN = "<unknown>";

    private static final int AUDIO = 1, AUDIO_ID = 2, ALBUMS = 3, GENRES = 4, GENRE_MEMBERS = 5, VIDEO = 6;
    private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        MATCHER.addURI("media", "external/audio/media", AUDIO);
        MATCHER.addURI("media", "external/audio/media/#", AUDIO_ID);
        MATCHER.addURI("media", "external/audio/albums", ALBUMS);
        MATCHER.addURI("media", "external/audio/genres", GENRES);
        MATCHER.addURI("media", "external/audio/genres/all/members", GENRE_MEMBERS);
        MATCHER.addURI("media", "external/video/media", VIDEO);
        Logger.getLogger("org.jaudiotagger").setLevel(Level.OFF);
    }

    private final Map<String, Long> ids = new HashMap<>();
    private final Map<String, Long> albumIds = new HashMap<>();
    private final Map<String, Long> genreIds = new HashMap<>();
    private final Set<String> pending = new HashSet<>();
    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE audio (_id INTEGER PRIMARY KEY, title TEXT, title_key TEXT, duration INTEGER,"
                + " _data TEXT, album_id INTEGER, track INTEGER, album TEXT, artist TEXT, is_music INTEGER,"
                + " is_podcast INTEGER, is_audiobook INTEGER, is_pending INTEGER, date_added INTEGER)");
        db.execSQL("CREATE TABLE albums (_id INTEGER PRIMARY KEY, album TEXT, artist TEXT)");
        db.execSQL("CREATE TABLE genres (_id INTEGER PRIMARY KEY, name TEXT)");
        db.execSQL("CREATE TABLE members (audio_id INTEGER, genre_id INTEGER)");
        db.execSQL("CREATE TABLE video (_id INTEGER PRIMARY KEY, title TEXT, duration INTEGER, _data TEXT,"
                + " bucket_id INTEGER, album TEXT, artist TEXT, _display_name TEXT)");
        return true;
    }

    @Override
    public synchronized Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
                                     String sortOrder) {
        int match = MATCHER.match(uri);
        if (match == UriMatcher.NO_MATCH) return null;
        scan();
        switch (match) {
            case AUDIO_ID:
                // An item query ignores the caller's selection and sort order and matches on the
                // id alone, unlike MediaStore, which applies both to the item.
                return db.query("audio", projection, "_id = ?", new String[]{uri.getLastPathSegment()}, null, null, null);
            case ALBUMS:
                return db.query("albums", projection, selection, selectionArgs, null, null, sortOrder);
            case GENRES:
                return db.query("genres", projection, selection, selectionArgs, null, null, sortOrder);
            case GENRE_MEMBERS:
                return db.query("members", projection, selection, selectionArgs, null, null, sortOrder);
            case VIDEO:
                // Nothing ever fills the video table, so a video query always answers an empty
                // cursor, where MediaStore lists the device's videos.
                return db.query("video", projection, selection, selectionArgs, null, null, sortOrder);
            default:
                return db.query("audio", projection, selection, selectionArgs, null, null, sortOrder);
        }
    }

    /** Fills the tables anew from the folder's audio files. */
    private void scan() {
        db.beginTransaction();
        try {
            for (String table : new String[]{"audio", "albums", "genres", "members"}) db.delete(table, null, null);
            List<File> files = new ArrayList<>();
            collect(folder(), files);
            for (File file : files) insert(file);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    private static File folder() {
        return new File(System.getProperty(FOLDER_PROPERTY, "music"));
    }

    private static void collect(File dir, List<File> out) {
        File[] children = dir.listFiles();
        if (children == null) return;
        for (File child : children) {
            if (child.isDirectory()) {
                collect(child, out);
            } else {
                String name = child.getName().toLowerCase(Locale.ROOT);
                for (String ext : AUDIO_EXTENSIONS) {
                    if (name.endsWith(ext)) {
                        out.add(child);
                        break;
                    }
                }
            }
        }
    }

    private void insert(File file) {
        String path = file.getAbsolutePath();
        String name = file.getName();
        String title = name.substring(0, name.lastIndexOf('.'));
        String artist = UNKNOWN, album = UNKNOWN, genre = null, track = null;
        long duration = 0;
        try {
            AudioFile audio = AudioFileIO.read(file);
            duration = Math.round(audio.getAudioHeader().getPreciseTrackLength() * 1000);
            Tag tag = audio.getTag();
            if (tag != null) {
                title = orDefault(tag.getFirst(FieldKey.TITLE), title);
                artist = orDefault(tag.getFirst(FieldKey.ARTIST), UNKNOWN);
                album = orDefault(tag.getFirst(FieldKey.ALBUM), UNKNOWN);
                genre = orDefault(tag.getFirst(FieldKey.GENRE), null);
                track = orDefault(tag.getFirst(FieldKey.TRACK), null);
            }
        } catch (Exception unreadable) {
            // A file without readable tags is listed under its file name, as a media scanner does.
        }
        long id = idFor(ids, path);
        long albumId = idFor(albumIds, album);
        ContentValues row = new ContentValues();
        row.put("_id", id);
        row.put("title", title);
        // title_key is the plain lower-cased title here, while MediaStore stores a collation key,
        // so sorting by it can differ.
        row.put("title_key", title.toLowerCase(Locale.ROOT));
        row.put("duration", duration);
        row.put("_data", path);
        row.put("album_id", albumId);
        // track is only the number before any slash, e.g. "3/12" gives 3, while MediaStore's
        // column also encodes the disc number in the thousands.
        row.put("track", track == null ? 0 : parseTrack(track));
        row.put("album", album);
        row.put("artist", artist);
        // Every file counts as music and never as a podcast or audiobook, whatever its folder,
        // unlike MediaStore.
        row.put("is_music", 1);
        row.put("is_podcast", 0);
        row.put("is_audiobook", 0);
        row.put("is_pending", pending.contains(path) ? 1 : 0);
        // date_added is the file's modification time in seconds, not the time the entry joined the
        // library as in MediaStore.
        row.put("date_added", file.lastModified() / 1000);
        db.insert("audio", null, row);

        ContentValues albumRow = new ContentValues();
        albumRow.put("_id", albumId);
        albumRow.put("album", album);
        albumRow.put("artist", artist);
        db.insertWithOnConflict("albums", null, albumRow, SQLiteDatabase.CONFLICT_IGNORE);

        if (genre != null) {
            long genreId = idFor(genreIds, genre);
            ContentValues genreRow = new ContentValues();
            genreRow.put("_id", genreId);
            genreRow.put("name", genre);
            db.insertWithOnConflict("genres", null, genreRow, SQLiteDatabase.CONFLICT_IGNORE);
            ContentValues member = new ContentValues();
            member.put("audio_id", id);
            member.put("genre_id", genreId);
            db.insert("members", null, member);
        }
    }

    private static long idFor(Map<String, Long> map, String key) {
        Long id = map.get(key);
        if (id == null) {
            id = (long) map.size() + 1;
            map.put(key, id);
        }
        return id;
    }

    private static String orDefault(String value, String fallback) {
        return value == null || value.trim().isEmpty() ? fallback : value;
    }

    private static int parseTrack(String track) {
        try {
            return Integer.parseInt(track.split("/")[0].trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    @Override
    public String getType(Uri uri) {
        return MATCHER.match(uri) == AUDIO_ID ? "audio/*" : null;
    }

    /** An audio entry: its file, made empty, RELATIVE_PATH and DISPLAY_NAME under the folder. */
    @Override
    public synchronized Uri insert(Uri uri, ContentValues values) {
        if (MATCHER.match(uri) != AUDIO) return null;
        File file = new File(new File(folder(), values.getAsString("relative_path")), values.getAsString("_display_name"));
        try {
            file.getParentFile().mkdirs();
            if (!file.createNewFile()) return null;
        } catch (IOException e) {
            return null;
        }
        String path = file.getAbsolutePath();
        if (Integer.valueOf(1).equals(values.getAsInteger("is_pending"))) pending.add(path);
        Uri entry = ContentUris.withAppendedId(uri, idFor(ids, path));
        getContext().getContentResolver().notifyChange(entry, null);
        return entry;
    }

    @Override
    public synchronized ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        String path = MATCHER.match(uri) == AUDIO_ID ? pathOf(ContentUris.parseId(uri)) : null;
        if (path == null) throw new FileNotFoundException(uri.toString());
        return ParcelFileDescriptor.open(new File(path), ParcelFileDescriptor.parseMode(mode));
    }

    @Override
    public synchronized int delete(Uri uri, String selection, String[] selectionArgs) {
        // A delete works only on one item URI and ignores the selection, where MediaStore can also
        // delete by selection from a collection.
        String path = MATCHER.match(uri) == AUDIO_ID ? pathOf(ContentUris.parseId(uri)) : null;
        if (path == null || !new File(path).delete()) return 0;
        pending.remove(path);
        getContext().getContentResolver().notifyChange(uri, null);
        return 1;
    }

    /** Only IS_PENDING changes: 0 lists a pending entry as a finished file. */
    @Override
    public synchronized int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        String path = MATCHER.match(uri) == AUDIO_ID ? pathOf(ContentUris.parseId(uri)) : null;
        if (path == null || !Integer.valueOf(0).equals(values.getAsInteger("is_pending")) || !pending.remove(path)) return 0;
        getContext().getContentResolver().notifyChange(uri, null);
        return 1;
    }

    private String pathOf(long id) {
        for (Map.Entry<String, Long> entry : ids.entrySet()) {
            if (entry.getValue() == id) return entry.getKey();
        }
        return null;
    }
}
