package com.cydaria.playback

import com.cydaria.components.options.Options

class RewindOnPauseTask(private val service: PlayerService) {

    suspend fun run() {
        // A zero or negative interval disables rewinding.
        if (Options.intervalRewindOnPause <= 0) return

        if (service.isIdle) return

        if (service.isPlayerActive()) return  // don't rewind if playing is in progress

        val rewindSeconds = Options.intervalRewindOnPause
        // Seconds to milliseconds, e.g. 5 becomes 5000.
        val v = rewindSeconds * 1000

        val position = service.currentTrackProgress()
        // rewind only if the current position is not less than the rewind interval
        if (v.toLong() <= position) {
            // The offset is relative and negative, so a position of 12000 with 5000 ends at 7000.
            service.seekTo(-v.toLong())
        }
    }
}
