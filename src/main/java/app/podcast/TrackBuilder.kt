package app.podcast

import app.youtube.playlist.YouTubeTrack
import java.util.Locale

/**
 * Builds the tracks of a podcast RSS feed, with the same field use as the other podcast tracks
 * (TrackParsers.parsePodTrack): a "POD_" path, the artwork in source, the duration text in channel,
 * lowercase copies of artist and title, and the feed (album) title and image.
 */
object TrackBuilder {

    /** Enclosures whose URL contains one of these are videos, which the feed list skips. */
    @JvmField
    val suffixes = listOf(".mp4", ".m4v", ".mov")

    /**
     * The match stops at whitespace, quotes and angle brackets, so a link inside an HTML attribute
     * or tag ends before its closing quote.
     */
    private val urlPattern = Regex("https?://[^\\s\"'<>]+")

    /** The first http(s) URL in [text] (an item description), or null when there is none. */
    @JvmStatic
    fun findUrl(text: String?): String? = text?.let { urlPattern.find(it)?.value }

    @JvmStatic
    fun build(
        url: String?,
        title: String?,
        image: String?,
        duration: String?,
        album: String?,
        artist: String?,
        albumImage: String?
    ): YouTubeTrack {
        val track = YouTubeTrack()
        // A null url still gives the prefix alone, "POD_".
        track.path = "POD_" + (url ?: "")
        track.title = title ?: ""
        track.header = track.title.lowercase(Locale.ROOT)
        track.artist = artist ?: ""
        track.album = track.artist.lowercase(Locale.ROOT)
        track.thumbnail = album ?: ""
        track.genre = track.thumbnail.lowercase(Locale.ROOT)
        // The item image wins, and the feed image stands in when it is missing. The feed image is
        // also kept in extension either way.
        track.source = image ?: albumImage ?: ""
        track.extension = albumImage ?: ""
        track.channel = duration ?: ""
        track.state = 1
        track.addedTime = System.currentTimeMillis()
        track.bitrate = 90
        return track
    }
}
