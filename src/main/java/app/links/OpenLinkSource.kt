package app.links

import com.cydaria.playback.PlayerService

/**
 * Where a link to open outside comes from; FloatingPlayer.showOpenLinkDialog runs it when the user
 * confirms, before the link is opened.
 */
enum class OpenLinkSource : Runnable {
    /** A link in the web player's page: the player is paused, as it cannot play behind the browser. */
    WEB_PLAYER {
        override fun run() {
            // With no active controller there is nothing to stop.
            PlayerService.activeController?.stopPlayback()
        }
    };
}
