package coroutines;

import java.util.ArrayList;
import java.util.List;

import app.genres.SortOrder;
import kotlin.Triple;

/** Sort keys shared by the playlist sorters: (column, compared without case, direction). */
public final class SortKeyFactory {

    private SortKeyFactory() {
    }

    /** Artist, album, disc, track number, title, then id; all keys take the given order. */
    public static List<Triple<String, Boolean, SortOrder>> artistAlbumTrackNumberTitle(SortOrder sortOrder) {
        List<Triple<String, Boolean, SortOrder>> keys = new ArrayList<>();
        keys.add(new Triple<>("artist_lower", Boolean.TRUE, sortOrder));
        keys.add(new Triple<>("album_lower", Boolean.TRUE, sortOrder));
        keys.add(new Triple<>("disk_number", Boolean.FALSE, sortOrder));
        keys.add(new Triple<>("track_number_int", Boolean.FALSE, sortOrder));
        keys.add(new Triple<>("title_lower", Boolean.TRUE, sortOrder));
        keys.add(new Triple<>("id", Boolean.FALSE, sortOrder));
        return keys;
    }
}
