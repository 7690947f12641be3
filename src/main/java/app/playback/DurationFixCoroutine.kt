package app.playback

import com.cydaria.playback.PlayerService
import app.database.AppDatabaseAccess

/**
 * Returns the track length in milliseconds, or 0 when it is unknown.
 */
suspend fun durationFixCoroutine(service: PlayerService): Long {
    val currentPlayTrack = service.currentTrack
    var trackLength =
        if (currentPlayTrack?.displayTitle != null) currentPlayTrack.dateAdded else 0L
    // no stored length: ask the player and store what it reports
    if (trackLength == 0L && service.player != null) {
        // The stored value is in seconds: 215000 ms from the player becomes 215.
        trackLength = service.player!!.duration() / 1000
        if (trackLength != 0L) {
            AppDatabaseAccess.database.trackDao()
                .updateTimestamp(trackLength, service.currentTrackId)
        }
    }
    // The stored or reported seconds back to milliseconds: 215 becomes 215000.
    trackLength *= 1000
    return trackLength
}
