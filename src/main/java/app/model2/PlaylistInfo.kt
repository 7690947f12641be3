package app.model2

class PlaylistInfo {
    var title: String? = null
    var subtitle: String? = null
    var url: String? = null
    var offsets: LongArray? = null

    /**
     * Null gives an empty array; an empty string or non-numeric part throws NumberFormatException.
     */
    fun setOffsets(s:String?) {
        offsets = s?.split(",")?.map { it.toLong() }?.toLongArray() ?: LongArray(0)
    }
}
