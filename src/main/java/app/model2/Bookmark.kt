package app.model2

/** A row of the bookmark table; -1 marks an unset playlist, entry or position. */
data class Bookmark(
    @JvmField val id: Long? = null,
    @JvmField val customName: String? = "",
    @JvmField val mediaId: Long = 0L,
    @JvmField val playlistId: Long = -1L,
    @JvmField val entryId: Long = -1L,
    @JvmField val position: Long = -1L,
    @JvmField val date: Long = 0L,
    @JvmField val type: String? = "standard",
)
