package app.playback

import com.cydaria.playback.PlayerService
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

suspend fun errorListenerCoroutine(service: PlayerService) {
    // Tells listeners of a play state change after a player error.
    PlayerService.notifyPlayStateChanged(service)
}

/**
 * The step as a coroutine body for launch; the completion argument of the callers' form is unused.
 */
class ErrorListenerCoroutine(private val service: PlayerService, completion: Continuation<*>? = null) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = errorListenerCoroutine(service)
}
