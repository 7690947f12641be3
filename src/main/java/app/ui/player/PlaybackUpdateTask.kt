package app.ui.player

import app.playback.PlayerBridge
import com.cydaria.gui.mediabrowser.PlayerFragment

/**
 * Refreshes the attached player view, then toggles play and pause if a service exists.
 */
class PlaybackUpdateTask(
    private val fragment: PlayerFragment
) {
    suspend fun run() {
        PlayerFragment.refreshIfAttached(fragment)
        PlayerBridge.service?.playPause()
    }
}
