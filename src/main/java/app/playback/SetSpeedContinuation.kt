/*
 * Passes the speed to the bound service; does nothing while unbound.
 */
package app.playback

suspend fun setSpeed(speed: Float) {
    PlayerBridge.service?.setPlaybackSpeed(speed)
}
