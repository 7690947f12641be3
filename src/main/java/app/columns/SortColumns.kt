package app.columns

import app.genres.SortOrder

/**
 * Each triple gives a column, a flag that is true exactly for the lowercased text columns, and the
 * direction.
 */
object SortColumns {
    /** Artist, album, disc, track number, title, then id as tiebreaker, all in [order]. */
    @JvmStatic
    fun forArtistAlbum(order: SortOrder): ArrayList<Triple<String, Boolean, SortOrder>> = arrayListOf(
        Triple("artist_lower", true, order),
        Triple("album_lower", true, order),
        Triple("disk_number", false, order),
        Triple("track_number_int", false, order),
        Triple("title_lower", true, order),
        Triple("id", false, order)
    )
}
