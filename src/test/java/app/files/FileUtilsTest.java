/*
 * Checks that only a file name's own extension marks a video, case-insensitively.
 */
package app.files;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class FileUtilsTest {

    @Test
    public void videoIsToldByTheFileNamesOwnExtension() {
        assertTrue(FileUtils.isVideoFile("/sdcard/Movies/clip.MP4"));
        assertFalse(FileUtils.isVideoFile("/sdcard/Music/song.mp3"));
        // An extension in a folder name does not count, and null gives false.
        assertFalse(FileUtils.isVideoFile("/sdcard/videos.mp4/song"));
        assertFalse(FileUtils.isVideoFile(null));
    }
}
