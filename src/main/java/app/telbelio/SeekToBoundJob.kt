/*
 * Seeks the shared player service to the given millisecond position.
 */
package app.telbelio

import app.playback.PlayerBridge

internal suspend fun seekToBound(targetMs: Long) {
    // Nothing happens when no service is set.
    PlayerBridge.service?.seekTo2(targetMs)
}
