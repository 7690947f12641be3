/*
 * Builds a play-state broadcast intent for a track and sends it through the player service. It
 * looks up the track, adds artist and title only when both are non-blank, and adds album only
 * alongside them. Duration is added only when it is at least one second. With no player service,
 * nothing is sent.
 */
package scrobbling

import android.content.Intent
import app.constants.AppInfo
import app.constants.isBlank
import app.database.AppDatabaseAccess
import app.playback.PlayerBridge
import io.freemusic.R

suspend fun sendRequest(state: Int, trackId: Long) {
        val intent = Intent("com.adam.aslfms.notify.playstatechanged")
        intent.putExtra("state", state)

        val playerService = PlayerBridge.service
        // The track may be null, and then only the state, package and source extras could apply.
        val track = AppDatabaseAccess.database.trackDao().getFolder(trackId)

        if(playerService != null) {
            // Without a service the app name is left out, but no broadcast goes out anyway.
            intent.putExtra("app-name", playerService.getText(R.string.application_title))
        }
        intent.putExtra("app-package", "freemusic.player")

        if ((track != null) && !track.displayTitle.isBlank() && !track.artist.isBlank()) {
            intent.putExtra("artist", track.artist)
            intent.putExtra("track", track.displayTitle)
            if (!track.album.isBlank()) {
                intent.putExtra("album", track.album)
            }
        }
        if ((track != null) && (playerService != null)) {
            // duration is reported in seconds
            val duration = playerService.duration() / 1000

            // Integer division truncates, so a reported 999 gives 0 and is left out, while 215000
            // gives 215.
            if (duration > 0L) {
                intent.putExtra("duration", duration)
                if (AppInfo.isDebugBuild) {

                }
            }
        }
        intent.putExtra("source", "P")
        playerService?.sendBroadcast(intent)
    }
