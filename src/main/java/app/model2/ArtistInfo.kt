/*
 * Holds title, subtitle and URL plus offsets parsed from comma-separated text, with null giving an
 * empty array.
 */
package app.model2

class ArtistInfo {
    var title: String? = null
    var subtitle: String? = null
    var url: String? = null
    var offsets: LongArray? = null

    fun setOffsets(s:String?) {
        offsets = s?.split(",")
            ?.map { it.toLong() }
            ?.toLongArray()
            ?: LongArray(0)
    }
}
