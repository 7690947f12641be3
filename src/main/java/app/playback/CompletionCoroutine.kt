package app.playback

import com.cydaria.playback.PlayerService
import kotlinx.coroutines.withContext

suspend fun completionCoroutine(service: PlayerService) {
    // Completion handling runs on the service dispatcher, not the caller's context.
    withContext(service.dispatcher) {
        service.handleTrackComplete()
    }
}
