@file:JvmName("PlaylistFactory")
package app.model2

/**
 * Kotlin callers build a Playlist with named arguments, or positionally in the order playlistId,
 * name, art, createdDate, type, typeFilter, additionalInfo, userFilter, youtubeId, channelId,
 * position, trackCount (the order of the Java masked constructor); unnamed ones take the column
 * defaults. An explicit null is stored as null.
 */
fun Playlist(
    playlistId: Long = 0L,
    name: String? = "",
    art: String? = "",
    createdDate: Long = 0L,
    type: String? = "USER",
    typeFilter: String? = "",
    additionalInfo: String? = null,
    userFilter: String? = "",
    youtubeId: String? = "",
    channelId: String? = "",
    position: Int = 0,
    trackCount: Int = 0,
    root: String? = null,
    modifiedDate: Long = 0L,
    ytCreatedDate: Long = 0L,
    ytModifiedDate: Long = 0L,
    description: String? = "",
    addedCount: Int = 0,
): Playlist = Playlist(
    playlistId, root, name, art, modifiedDate, createdDate, type, typeFilter, additionalInfo, userFilter,
    ytCreatedDate, ytModifiedDate, youtubeId, channelId, description, position, trackCount, addedCount
)

/** Kotlin form of the data-class copy: every field not named keeps this playlist's value. */
fun Playlist.copy(
    playlistId: Long = this.playlistId,
    root: String? = this.root,
    name: String? = this.name,
    art: String? = this.art,
    modifiedDate: Long = this.modifiedDate,
    createdDate: Long = this.createdDate,
    type: String? = this.type,
    typeFilter: String? = this.typeFilter,
    additionalInfo: String? = this.additionalInfo,
    userFilter: String? = this.userFilter,
    ytCreatedDate: Long = this.ytCreatedDate,
    ytModifiedDate: Long = this.ytModifiedDate,
    youtubeId: String? = this.youtubeId,
    channelId: String? = this.channelId,
    description: String? = this.description,
    position: Int = this.position,
    trackCount: Int = this.trackCount,
    addedCount: Int = this.addedCount,
): Playlist = Playlist(
    playlistId, root, name, art, modifiedDate, createdDate, type, typeFilter, additionalInfo, userFilter,
    ytCreatedDate, ytModifiedDate, youtubeId, channelId, description, position, trackCount, addedCount
)
