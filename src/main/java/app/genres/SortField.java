/*
 * Sort keys, from single fields to compound orders, plus NONE for no sorting.
 */
package app.genres;

public enum SortField {
    ARTIST,
    ALBUM,
    TITLE,
    GENRE,
    DURATION,
    ARTIST_ALBUM_TRACK_NUMBER_TITLE,
    ARTIST_TRACK_NUMBER_TITLE,
    ALBUM_TRACK_NUMBER_TITLE,
    TRACK_NUMBER_TITLE,
    NONE
}
