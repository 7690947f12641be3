@file:JvmName("PlaylistFactory")
package app.model2

/**
 * Kotlin callers build a Playlist with named arguments; unnamed ones take the column defaults.
 * root comes first only so that this differs from the Java constructor's signature.
 */
fun Playlist(
    root: String? = null,
    playlistId: Long = 0L,
    name: String = "",
    art: String = "",
    modifiedDate: Long = 0L,
    createdDate: Long = 0L,
    type: String = "USER",
    typeFilter: String = "",
    additionalInfo: String? = null,
    userFilter: String? = "",
    ytCreatedDate: Long = 0L,
    ytModifiedDate: Long = 0L,
    youtubeId: String = "",
    channelId: String = "",
    description: String = "",
    position: Int = 0,
    trackCount: Int = 0,
    addedCount: Int = 0,
): Playlist = Playlist(
    playlistId, root, name, art, modifiedDate, createdDate, type, typeFilter, additionalInfo, userFilter,
    ytCreatedDate, ytModifiedDate, youtubeId, channelId, description, position, trackCount, addedCount
)
