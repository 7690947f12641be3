package app.webplayer

import android.graphics.Point

/**
 * The fullscreen steps ViewUpdateTask posts with the display size: kind 5 makes the floating
 * window cover the display, any other kind sizes the web player view to it.
 */
class DisplayUpdateRunnable(
    private val player: FloatingPlayer,
    private val displaySize: Point,
    private val kind: Int
) : Runnable {
    override fun run() {
        // The player may have left fullscreen before a delayed step runs.
        if (!player.fullscreenActive) return
        when (kind) {
            5 -> {
                // Without window params there is no window to resize, so the step ends.
                val params = player.windowParams ?: return
                // The window moves to the top-left corner and takes the full display size; a
                // 1080x2340 display gives a 1080x2340 window.
                params.x = 0
                params.y = 0
                params.width = displaySize.x
                params.height = displaySize.y
                player.updateLayout(player.floatingView, params)
            }
            else -> {
                val view = player.webPlayerView ?: return
                val params = view.layoutParams ?: return
                params.width = displaySize.x
                params.height = displaySize.y
                // Assigning layoutParams back requests a new layout; editing the object alone
                // would not.
                view.layoutParams = params
            }
        }
    }
}
