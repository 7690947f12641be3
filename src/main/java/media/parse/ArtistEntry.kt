package media.parse

/** One row of the artists tab: the artist's name, the ids of its tracks and its artwork path. */
class ArtistEntry(
    @JvmField val index: Int,
    @JvmField val name: String?,
    @JvmField val trackIds: LongArray?,
    @JvmField val artPath: String?
)
