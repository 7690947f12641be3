package app.playback

import app.bookmark.BookmarkModel
import com.cydaria.playback.PlayerService

suspend fun saveHistoryBookmark(service: PlayerService, position: Long) {
    // The history bookmark is only saved when playerState is not 4.
    if (PlayerService.playerState != 4) {
        // result unused
        service.currentTrackPosition()
        // Stores the current track id, its position, and the caller's position.
        BookmarkModel.saveHistoryBookmark(service.currentTrackId, service.currentTrackPosition(), position)
    }
}
