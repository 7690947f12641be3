package app.types

/**
 * Name of a built-in playlist row (the current queue, favorites, the generated views). The name
 * is what the playlist table's name column holds, so callers store toString().
 */
enum class CategoryType {
    CURRENT_QUEUE,
    /**
     * Mixed case, so its stored name is exactly "Favorites".
     */
    Favorites,
    ALL_OFFLINE,
    ALL_YOUTUBE,
    ARTIST,
    GENRE,
    ALBUM,
    FOLDER
}
