package app.ui.player

import app.playback.PlayerBridge
import com.cydaria.gui.mediabrowser.PlayerFragment

/**
 * Refreshes the attached player view, then advances to the next track if a service exists.
 */
class PlaybackRefreshTask(private val fragment: PlayerFragment) {
    suspend fun run() {
        PlayerFragment.refreshIfAttached(fragment)
        PlayerBridge.service?.next(false, false)
    }
}
