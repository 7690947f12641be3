/*
 * Shows the main activity's floating player container unless that activity is stopped, then hides
 * the active controller's ExoPlayer view and shows its player container.
 */
package com.cydaria.playback

import android.view.View
import com.cydaria.BaseApplication

class ShowYoutubePlayerTask {
    fun run() {
        if (BaseApplication.getMainActivity()?.stopped != true) {
            BaseApplication.getMainActivity()?.floatingPlayerContainer
                ?.visibility = View.VISIBLE
        }
        PlayerService.Companion.activeController?.exoPlayerView
            ?.visibility = View.GONE
        PlayerService.Companion.activeController?.playerContainer
            ?.visibility = View.VISIBLE
    }
}
