package app.playback

import com.cydaria.playback.PlayerService

/**
 * Passes the source with a fixed 0L and true; only the source varies between calls.
 */
suspend fun PlayerService.loadVideoByIdPlayer2(sourceUri: String?) {
        // Set data source
        eventListener2.setDataSource(sourceUri, 0L, true)
    }
