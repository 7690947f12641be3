package sorting

import app.genres.SortField

/**
 * The sort choices the playlist sort dialog lists, in dialog order; the playlist tab builds an
 * ORDER BY for each of them.
 */
class SortingFactory {
    /**
     * Order here is the order the dialog shows.
     */
    @JvmField
    val sortFields: Array<SortField> = arrayOf(
        SortField.TITLE,
        SortField.ARTIST,
        SortField.ALBUM,
        SortField.GENRE,
        SortField.DURATION,
        SortField.ARTIST_ALBUM_TRACK_NUMBER_TITLE
    )
}
