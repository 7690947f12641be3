package app.config

/** A pooled entry of the segment pool in [Preferences]: its links and its size fields. */
class PoolEntry {
    /**
     * next and prev link entries both ways. A null ends the chain on that side.
     */
    @JvmField var next: PoolEntry? = null
    @JvmField var prev: PoolEntry? = null
    @JvmField var immutable = false
    @JvmField var height = 0
    @JvmField var width = 0
}
