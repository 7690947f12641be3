package app.playback

import android.media.AudioManager
import android.media.MediaPlayer
import com.cydaria.playback.PlayerService
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

suspend fun PlayerService.handleAudioFocusChange(focusChange: Int) {
        // Ignore focus changes when no player is set or it is the web player
        val localPlayer = player
        if (localPlayer == null || localPlayer is YoutubePlayer) return

        // isDucked marks a ducked player and audioFocusHeld marks one paused by focus loss; the
        // GAIN branch reads both to decide what to restore.
        when (focusChange) {
            AudioManager.AUDIOFOCUS_GAIN -> {
                // Resume playback or restore volume when focus is regained.
                // This also handles cases where focus loss was transient.
                if (isDucked) {
                    // After ducking, full volume is restored and the duck flag is cleared;
                    // playback itself was never stopped.
                    if (localPlayer is MediaPlayer) {
                        localPlayer.setVolume(1f, 1f)
                    }
                    isDucked = false
                }
                if (audioFocusHeld) {
                    // Resumes only a player that was paused by a focus loss, and only if it was
                    // marked prepared.
                    if (isPrepared) {
                        play()
                    }
                    audioFocusHeld = false
                }
            }

            AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK -> {
                // Lower the volume, keep playing
                if (isPlayerActive()) {
                    if (player is MediaPlayer) {
                        (player as MediaPlayer).setVolume(0.1f, 0.1f)
                    }
                    // Sets the flag that the GAIN branch reads to undo the lowered volume.
                    isDucked = true
                }
            }

            AudioManager.AUDIOFOCUS_LOSS_TRANSIENT -> {
                // Lost focus for a short time, but we have to stop
                // playback. We don't release the media player
                if (isPlayerActive()) {
                    pause()
                    // Marking the player prepared lets a later GAIN call play().
                    isPrepared = true
                    audioFocusHeld = true
                } else {
                    // Nothing was playing, so regaining focus must not start playback.
                    isPrepared = false
                }
            }

            // Handled the same as a transient loss, so a later GAIN still resumes playback.
            AudioManager.AUDIOFOCUS_LOSS -> {
                // Lost focus for an unbounded amount of time: stop playback
                if (isPlayerActive()) {
                    pause()
                    isPrepared = true
                    audioFocusHeld = true
                } else {
                    isPrepared = false
                }
            }
        }
    }

/**
 * The step as a coroutine body for launch; the completion argument of the callers' form is unused.
 */
class AudioFocusChangeContinuation(
    private val service: PlayerService,
    private val focusChange: Int,
    completion: Continuation<*>? = null
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = service.handleAudioFocusChange(focusChange)
}
