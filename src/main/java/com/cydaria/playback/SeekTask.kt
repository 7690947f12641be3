/*
 * Seeks by a relative offset, clamped to the track's duration at the top. Going below zero calls
 * prepareSeek, then lands three seconds before the end or at zero.
 */
package com.cydaria.playback

class SeekTask(
    private val offset: Long,
    private val service: PlayerService
) {
    suspend fun run() {
        service.clearHandlerMessages()

        val position = service.currentTrackProgress()
        val duration = service.duration()
        var offset = position + offset.toInt()
        if (offset > duration) offset = duration
        else if (offset < 0) {
            // With position 2000 and offset -5000, the target is -3000 and lands here; duration is
            // read again after prepareSeek.
            val trackPlayed = service.prepareSeek(true)
            offset =
                if (trackPlayed) service.duration() - 3000L else 0L // rewind to the last 3 seconds of track
        }

        service.seekToPosition(offset)
    }
}
