package app.model2

/** An artist name with its artwork, from the track table. */
data class ArtistArt(@JvmField val artist: String?, @JvmField val artistArt: String?)
