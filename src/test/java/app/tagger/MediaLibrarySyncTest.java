/*
 * Tests that a full media sync fills the track table from audio files in a temporary folder and
 * that a second sync drops the row of a deleted file and adds the new file's row. Setup points
 * MediaLibraryProvider at the folder through a system property, registers it under the "media"
 * authority and opens the database. Songs are minimal silent WAV files that jaudiotagger then
 * tags. After each fullSync the test polls the track table through tracksWhenCount rather than
 * assuming the rows are written when the call returns.
 */
package app.tagger;

import static org.junit.Assert.assertEquals;

import android.database.Cursor;

import org.robolectric.RuntimeEnvironment;

import app.StartScreen;
import app.database.AppDatabaseAccess;

import org.jaudiotagger.audio.AudioFile;
import org.jaudiotagger.audio.AudioFileIO;
import org.jaudiotagger.tag.FieldKey;
import org.jaudiotagger.tag.Tag;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;

import standin.MediaLibraryProvider;

/** The MediaStore-to-database sync, run from the program's Application against the media stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MediaLibrarySyncTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Before
    public void registerLibrary() {
        // song() finds its folder through libraryFolder(), which reads this same property, so the
        // files land where the provider was pointed.
        System.setProperty(MediaLibraryProvider.FOLDER_PROPERTY, folder.getRoot().getAbsolutePath());
        Robolectric.setupContentProvider(MediaLibraryProvider.class, "media");
        StartScreen.openDatabase();
    }

    @Test
    public void syncAddsNewFilesAndDropsDeletedOnes() throws Exception {
        File first = song("first.wav", "Alpha", "Band A", "Rock");
        song("second.wav", "Beta", "Band B", "Jazz");
        new EqualizerSettings().fullSync(RuntimeEnvironment.getApplication());
        // Rows come back sorted by title, and 2000 is the two-second default length of song() in
        // milliseconds.
        assertEquals(List.of("Alpha|Band A|Rock|2000", "Beta|Band B|Jazz|2000"), tracksWhenCount(2));

        // The file is deleted before the second sync, so its row can only vanish if the sync
        // removes rows whose file is gone.
        first.delete();
        song("third.wav", "Gamma", "Band C", "Pop");
        new EqualizerSettings().fullSync(RuntimeEnvironment.getApplication());
        // Passing "Gamma" matters because the table already holds two rows before the second sync
        // lands, so the count alone would return too early.
        assertEquals(List.of("Beta|Band B|Jazz|2000", "Gamma|Band C|Pop|2000"), tracksWhenCount(2, "Gamma"));
    }

    /** Waits (main looper idled) until the track table holds {@code count} rows, {@code title} among them. */
    private static List<String> tracksWhenCount(int count, String... title) throws InterruptedException {
        List<String> rows = new ArrayList<>();
        // There are up to 500 rounds with a 20 ms sleep each, about ten seconds. On timeout the
        // last rows are returned, so the caller's assertEquals shows what was actually found.
        for (int i = 0; i < 500; i++) {
            ShadowLooper.idleMainLooper();
            // Clearing each round keeps rows to the latest query only.
            rows.clear();
            try (Cursor c = AppDatabaseAccess.INSTANCE.getDatabase().getOpenHelper().getReadableDatabase()
                    .query("SELECT title, artist, genre, duration FROM track ORDER BY title")) {
                while (c.moveToNext()) {
                    rows.add(c.getString(0) + "|" + c.getString(1) + "|" + c.getString(2) + "|" + c.getLong(3));
                }
            }
            // Only title[0] is used, matched as a substring of the joined row list, and any
            // further titles are ignored.
            if (rows.size() == count && (title.length == 0 || rows.toString().contains(title[0]))) return rows;
            Thread.sleep(20);
        }
        return rows;
    }

    /** Writes two seconds of silent 8 kHz mono WAV with the given tags. */
    public static File song(String name, String title, String artist, String genre) throws Exception {
        return song(name, title, artist, genre, 2);
    }

    public static File song(String name, String title, String artist, String genre, int seconds) throws Exception {
        return song(name, title, artist, genre, null, seconds);
    }

    /** As above, with an album tag (none when null). */
    public static File song(String name, String title, String artist, String genre, String album, int seconds) throws Exception {
        File file = new File(libraryFolder(), name);
        // At 8000 samples a second, two seconds give 16000 16-bit samples, which is 32000 data
        // bytes and 32044 bytes with the header.
        int samples = 8000 * seconds;
        ByteBuffer b = ByteBuffer.allocate(44 + samples * 2).order(ByteOrder.LITTLE_ENDIAN);
        // This is the 44-byte header: the RIFF size is 36 plus the data bytes (the file length
        // minus 8), then a 16-byte fmt chunk with PCM format 1, one channel, 8000 Hz, a byte rate
        // of 16000 (8000 × 2), block align 2 and 16 bits. The samples stay zero from allocate,
        // which gives silence.
        b.put("RIFF".getBytes()).putInt(36 + samples * 2).put("WAVE".getBytes()).put("fmt ".getBytes())
                .putInt(16).putShort((short) 1).putShort((short) 1).putInt(8000).putInt(16000)
                .putShort((short) 2).putShort((short) 16).put("data".getBytes()).putInt(samples * 2);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(b.array());
        }
        // The header must be on disk first, because jaudiotagger reads the file back, adds a tag,
        // and commit writes the tag into it.
        AudioFile audio = AudioFileIO.read(file);
        Tag tag = audio.getTagOrCreateAndSetDefault();
        tag.setField(FieldKey.TITLE, title);
        tag.setField(FieldKey.ARTIST, artist);
        tag.setField(FieldKey.GENRE, genre);
        if (album != null) tag.setField(FieldKey.ALBUM, album);
        audio.commit();
        return file;
    }

    private static File libraryFolder() {
        return new File(System.getProperty(MediaLibraryProvider.FOLDER_PROPERTY));
    }
}
