package app.types

/**
 * Kind of a playlist row. The name is what the playlist table's type column holds
 * (Playlist.buildQuery switches on it), so callers store toString().
 */
enum class PlaylistType {
    /**
     * Stored by name, so renaming a constant leaves rows holding the old name unmatched.
     */
    ALL,
    ALL_OFFLINE,
    ALL_YOUTUBE,
    ARTIST,
    GENRE,
    ALBUM,
    FOLDER,
    USER,
    CURRENT_QUEUE,
    SUBSCRIPTION,
    ONLINE,
    YOUTUBE,
    PLAYLIST_TYPE_SEARCH,
    PLAYLIST_TYPE_YT_LIKED_VIDEOS,
    PLAYLIST_TYPE_USER
}
