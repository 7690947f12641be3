package app.ui.player

import app.playback.PlayerBridge
import com.cydaria.gui.mediabrowser.PlayerFragment

/**
 * Refreshes the attached player view, then starts playback if a service exists.
 */
class PlaybackStartTask(
    private val fragment: PlayerFragment
) {
    suspend fun run() {
        PlayerFragment.refreshIfAttached(fragment)
        PlayerBridge.service?.startPlayback(true)
    }
}
