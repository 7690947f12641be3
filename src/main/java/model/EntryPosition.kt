package model

/** A playlist_track row id with its position. */
data class EntryPosition(@JvmField val entryId: Long, @JvmField val position: Int)
