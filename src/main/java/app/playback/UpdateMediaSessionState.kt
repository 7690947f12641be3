/*
 * Suspending wrapper around PlayerNotificationManager.updatePlaybackState for the given instance.
 */
package app.playback

import com.cydaria.playback.PlayerNotificationManager

suspend fun updateMediaSessionState(instance: PlayerNotificationManager) {
    PlayerNotificationManager.updatePlaybackState(instance)
}
