package app.model2

/** An artist (or group) with its artwork and the comma-separated ids of its tracks. */
data class ArtistSummary(@JvmField val artist: String?, @JvmField val artistArt: String?, @JvmField val trackIds: String?)
