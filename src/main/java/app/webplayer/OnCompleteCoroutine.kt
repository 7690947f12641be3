package app.webplayer

import kotlinx.coroutines.withContext

/**
 * Work run after the current video has finished, on the player service's coroutine context.
 */
class OnCompleteCoroutine(private val my_webService: FloatingPlayer) {

    suspend fun complete() {
        val playerService = my_webService.playerService
        // playerService.coroutineScope is used as a context here, so onTrackComplete runs on that
        // context's dispatcher even if the caller was elsewhere.
        withContext(playerService.coroutineScope) {
            playerService.handleTrackComplete()
        }
    }
}
