package app.ui.player

import app.playback.PlayerBridge
import com.cydaria.gui.mediabrowser.PlayerFragment
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/**
 * Refreshes the attached player view, then goes back a track (the previous button) if a service exists.
 */
class PlaybackStartTask(
    private val fragment: PlayerFragment,
    completion: Continuation<*>? = null
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = run()

    suspend fun run() {
        PlayerFragment.refreshIfAttached(fragment)
        PlayerBridge.service?.previous(true)
    }
}
