/*
 * Turns a sort field and order into an ordered list of (column, flag, order) triples for sorting
 * the all-playlist view. For each field it builds itself, the chosen column comes first and "id"
 * second. Each call returns a fresh list.
 */
package app.sort2;

import kotlin.Triple;

import app.genres.SortField;
import app.genres.SortOrder;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.List;

import app.columns.SortColumns;

public final class AllPlaylistSorter {
    /**
     * A null sortType throws from the Kotlin parameter check. sortOrder is not checked and is
     * copied into every triple as given.
     */
    public final List<Triple<String, Boolean, SortOrder>> buildSortKeys(SortField sortType, SortOrder sortOrder) {
        Intrinsics.checkNotNullParameter(sortType, "sortType");
        switch (sortType) {
            case TITLE:
                ArrayList titleKeys = new ArrayList();
                // TITLE with order o yields [("title_lower", true, o), ("id", false, o)]. The text
                // columns use their _lower form and carry true.
                titleKeys.add(new Triple("title_lower", Boolean.TRUE, sortOrder));
                titleKeys.add(new Triple("id", Boolean.FALSE, sortOrder));
                return titleKeys;
            case ARTIST:
                ArrayList artistKeys = new ArrayList();
                artistKeys.add(new Triple("artist_lower", Boolean.TRUE, sortOrder));
                artistKeys.add(new Triple("id", Boolean.FALSE, sortOrder));
                return artistKeys;
            case ALBUM:
                ArrayList albumKeys = new ArrayList();
                albumKeys.add(new Triple("album_lower", Boolean.TRUE, sortOrder));
                albumKeys.add(new Triple("id", Boolean.FALSE, sortOrder));
                return albumKeys;
            case GENRE:
                ArrayList genreKeys = new ArrayList();
                genreKeys.add(new Triple("genre_lower", Boolean.TRUE, sortOrder));
                genreKeys.add(new Triple("id", Boolean.FALSE, sortOrder));
                return genreKeys;
            case DURATION:
                ArrayList durationKeys = new ArrayList();
                // Duration is a plain column, so like "id" it carries false.
                durationKeys.add(new Triple("duration", Boolean.FALSE, sortOrder));
                durationKeys.add(new Triple("id", Boolean.FALSE, sortOrder));
                return durationKeys;
            case ARTIST_ALBUM_TRACK_NUMBER_TITLE:
                // This is the only case that delegates, so its keys come from SortColumns rather
                // than from this method.
                return SortColumns.forArtistAlbum(sortOrder);
            default:
                // Fields such as ALBUM_TRACK_NUMBER_TITLE and TRACK_NUMBER_TITLE land here and
                // throw, naming the field in the message.
                throw new UnsupportedOperationException("Sorting " + sortType + " is not supported for allPlaylist");
        }
    }
}
