package app.playback

import com.cydaria.playback.PlayerService
import kotlinx.coroutines.withContext
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

suspend fun completionCoroutine(service: PlayerService) {
    // Completion handling runs on the service dispatcher, not the caller's context.
    withContext(service.dispatcher) {
        service.handleTrackComplete()
    }
}

/**
 * The step as a coroutine body for launch; the completion argument of the callers' form is unused.
 */
class CompletionCoroutine(private val service: PlayerService, completion: Continuation<*>? = null) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = completionCoroutine(service)
}
