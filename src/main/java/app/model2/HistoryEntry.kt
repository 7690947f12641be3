package app.model2

class HistoryEntry {
    /** The playlist's id: the DAO fills id, the callers read timestamp. */
    var timestamp: Long
        get() = id
        set(value) { id = value }
    @JvmField var label:String? = null
    @JvmField var id = 0L
    var positions: LongArray? = null

    /**
     * Null gives an empty array; an empty string or non-numeric part throws NumberFormatException.
     */
    fun setPositions(s:String?) {
        positions = s?.split(",")?.map { it.toLong() }?.toLongArray() ?: LongArray(0)
    }
}
