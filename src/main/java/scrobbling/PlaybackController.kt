package scrobbling

/**
 * The player's scrobbling session: it passes each play state of a track (0 started, 2 paused,
 * 3 completed) on to an external scrobbler.
 */
interface PlaybackController {
    /**
     * state is one of 0, 2 or 3, with the meanings listed above.
     */
    fun updateTrackState(trackId: Long, state: Int)
}
