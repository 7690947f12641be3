package util

/** The lyrics page's user agent, worked out once by LyricsActivity and kept for the process. */
object UserAgentCache {
    @JvmField
    var value: String? = null
}
