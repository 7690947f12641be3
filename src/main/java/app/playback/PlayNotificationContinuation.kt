package app.playback

import android.util.Log
import com.cydaria.playback.PlayerService
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

suspend fun PlayerService.playNotification() {
        // Only the web player (YoutubePlayer) is handled; any other player is left untouched.
        if (player !is YoutubePlayer) return

        // Any exception is logged and swallowed, and the steps after the failing one are skipped.
        try {
            setState(5)
            clearHandlerMessages()
            startScrobbler(0)
            refreshNotification(true)
            scheduleRefresh()

            notifyChange("com.atp.playstatechanged.not.sticky")
            startBookmarkTimer()
            initEqualizer()
            initAudioEffects()
            mediaButtonHelper?.setPlaybackState(3)
        } catch (e: Exception) {
            Log.e("FMPLAYER", "Handled Exception ", e)
        }
    }

/**
 * The step as a coroutine body for withContext; the completion argument of the callers' form is
 * unused.
 */
class PlayNotificationContinuation(private val service: PlayerService, completion: Continuation<*>? = null) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = service.playNotification()
}
