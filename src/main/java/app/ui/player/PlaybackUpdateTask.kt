package app.ui.player

import com.cydaria.gui.mediabrowser.PlayerFragment
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/**
 * Refreshes the attached player view, then toggles play and pause if a service exists.
 */
class PlaybackUpdateTask(
    private val fragment: PlayerFragment,
    completion: Continuation<*>? = null
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = run()

    suspend fun run() = playerStartCoroutine(fragment)
}
