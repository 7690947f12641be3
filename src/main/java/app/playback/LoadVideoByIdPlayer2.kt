package app.playback

import com.cydaria.playback.PlayerService
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/**
 * Passes the source with a fixed 0L and true; only the source varies between calls.
 */
suspend fun PlayerService.loadVideoByIdPlayer2(sourceUri: String?) {
        // Set data source
        eventListener2.setDataSource(sourceUri, 0L, true)
    }

/** The step as a coroutine body for launch, as the Java callers construct it; the completion is unused. */
class LoadVideoByIdPlayer2(
    private val service: PlayerService,
    private val sourceUri: String?,
    completion: Continuation<*>? = null
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = service.loadVideoByIdPlayer2(sourceUri)
}
