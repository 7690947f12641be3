/*
 * Seeks the shared player service back to position zero.
 */
package app.telbelio

import app.playback.PlayerBridge

internal suspend fun seekToStart() {
    // Nothing happens when no service is set.
    PlayerBridge.service?.seekTo2(0L)
}
