package app.playback

import android.util.Log
import com.cydaria.playback.PlayerService

suspend fun PlayerService.playNotification() {
        // Only a RadioPlayerState player is handled; any other player is left untouched.
        if (player !is RadioPlayerState) return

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
            mediaButtonHelper?.handle(3)
        } catch (e: Exception) {
            Log.e("FMPLAYER", "Handled Exception ", e)
        }
    }
