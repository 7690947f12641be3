/*
 * Refreshes the fragment through PlayerFragment, then toggles playback when a service is present.
 */
package app.ui.player

import app.playback.PlayerBridge
import com.cydaria.gui.mediabrowser.PlayerFragment

suspend fun playerStartCoroutine(fragment: PlayerFragment) {
    PlayerFragment.refreshIfAttached(fragment)
    PlayerBridge.service?.playPause()
}
