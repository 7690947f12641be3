package app.playback

import com.cydaria.playback.PlayerService

suspend fun errorListenerCoroutine(service: PlayerService) {
    // Tells listeners of a play state change after a player error.
    PlayerService.notifyPlayStateChanged(service)
}
