package app.playback

import app.bookmark.BookmarkModel
import com.cydaria.playback.PlayerService

suspend fun saveHistoryBookmark(service: PlayerService, position: Long) {
    // The history bookmark is only saved when playerState is not 4.
    if (PlayerService.playerState != 4) {
        // Stores the current track id, the playlist it is played from, and the caller's position.
        BookmarkModel.saveHistoryBookmark(service.currentTrackId, service.currentPlaylist?.playlistId ?: -1L, position)
    }
}
