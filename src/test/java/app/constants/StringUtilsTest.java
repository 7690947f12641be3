/*
 * Checks art-path schemes, the removal of disc markers from titles, and page counting in URLs.
 */
package app.constants;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class StringUtilsTest {

    @Test
    public void localArtGetsAFileSchemeAndOnlineArtIsKept() {
        assertEquals("file:///sdcard/Music/cover.jpg", StringUtilsKt.fixArtPath("/sdcard/Music/cover.jpg"));
        assertEquals("http://127.0.0.1/a.jpg", StringUtilsKt.fixArtPath("http://127.0.0.1/a.jpg"));
        assertEquals("content://media/external/audio/albumart/3", StringUtilsKt.fixArtPath("content://media/external/audio/albumart/3"));
        assertEquals("no_art", StringUtilsKt.fixArtPath("no_art"));
    }

    @Test
    public void titlesLoseDiscMarkers() {
        // Surrounding spaces and disc markers are dropped, whether the marker is in parentheses or
        // brackets, upper or lower case.
        assertEquals("Album Name", StringUtilsKt.cleanTitle("  Album Name (CD 2) "));
        assertEquals("Album Name", StringUtilsKt.cleanTitle("Album Name [cd1]"));
    }

    @Test
    public void nextPageUrlCountsThePageUp() {
        assertEquals("http://127.0.0.1/feed?q=1&page=4", StringUtilsKt.incrementPage("http://127.0.0.1/feed?q=1&page=3"));
        // A URL without a page parameter comes back unchanged.
        assertEquals("http://127.0.0.1/feed?q=1", StringUtilsKt.incrementPage("http://127.0.0.1/feed?q=1"));
    }
}
