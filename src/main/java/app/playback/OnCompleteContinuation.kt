/*
 * Handles the end of a track: it holds the wake lock for 30 seconds, sets state 3, saves a history
 * bookmark on workContext, then either passes control to onPlaybackComplete when a next track
 * exists or advances with next.
 */
package app.playback

import app.model.TrackItem
import com.cydaria.components.options.Options
import com.cydaria.playback.PlayerService
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch

suspend fun PlayerService.onComplete() {
        PlayerService.wakeLock!!.acquire(30000)
        // The wake lock is already held at this point, and its 30000 ms timeout releases it on
        // this early return.
        if (PlayerService.playerState == 0) return
        val track: TrackItem? = currentTrack
        setState(3)
        startScrobbler(2)

        if (track != null) {
            val started = track.dateAdded
            lifecycleScope.launch(workContext) {
                saveHistoryBookmark(started)
            }

            if (hasNextTrack) {
                onPlaybackComplete()
                return  // Handle it elsewhere
            }
        }
        PlayerService.direction = PlayerService.Direction.NEXT
        next(!Options.continuesPlaying, true)
    }
