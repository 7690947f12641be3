/*
 * Holds title, subtitle, URL, genre and art strings, plus offsets parsed from comma-separated
 * numbers, which the track-id setter also fills.
 */
package app.model2

class PlaylistInfo {
    var title: String? = null
    var subtitle: String? = null
    var url: String? = null
    var offsets: LongArray? = null
    @JvmField var genre: String? = null
    @JvmField var albumArt: String? = null
    @JvmField var artistArt: String? = null

    fun setOffsets(s:String?) {
        // For example, "3,7" gives [3, 7], and null gives an empty array.
        offsets = s?.split(",")?.map { it.toLong() }?.toLongArray() ?: LongArray(0)
    }

    /** The group_concat of track ids, read into offsets. */
    fun setTrackIds(s: String?) = setOffsets(s)
}
