/*
 * Replays onTrackChanged for the current track; with saveState, it seeks back to the earlier
 * progress if that changed.
 */
package app.playback

import com.cydaria.playback.PlayerService

internal suspend fun PlayerService.resetCurrentTrack(saveState: Boolean) {
    val pos = currentTrackProgress()
    onTrackChanged(currentTrack, false)
    if (saveState) {
        if (currentTrackProgress() != pos) {
            seekTo2(pos)
        }
    }
}
