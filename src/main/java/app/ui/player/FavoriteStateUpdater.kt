package app.ui.player

import app.database.AppDatabaseAccess
import app.playback.PlayerBridge
import com.cydaria.gui.mediabrowser.PlayerFragment
import io.freemusic.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

class FavoriteStateUpdater(
    private val fragment: PlayerFragment,
    completion: Continuation<*>? = null
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = run()

    suspend fun run() {
        val dao = AppDatabaseAccess.database.playlistDao()
        val queue = dao.getQueuePlaylist()
        val service = PlayerBridge.service
        val currentTrack = service?.currentTrack
        // Without a service or a current track the id is -1, which skips the favorite toggle
        // below.
        val songId = when {
            service != null && currentTrack != null -> currentTrack.id
            else -> -1L
        }
        var isFavorite = false
        // Toggles the current track: adds it to favorites if absent, otherwise removes it.
        if (null != queue && songId > 0) {
            isFavorite = AppDatabaseAccess.isFavoriteTrack(songId)
            val playlistQueue = AppDatabaseAccess.database.playlistTrackDao()
            // The favorites are the rows of the Favorites playlist, made on first use.
            val favorites = dao.getOrCreateFavoritesPlaylist()
            if (favorites != null && !isFavorite) {
                playlistQueue.appendTrack(favorites.playlistId, songId)
            } else if (favorites != null) {
                playlistQueue.removeItems(favorites.playlistId, listOf(songId))
            }
        }
        withContext(Dispatchers.Main) {
            fragment.updatePlayPauseIcon()
            // isFavorite holds the state before the toggle, so a track that was favorite now gets
            // the border icon.
            if (isFavorite) {
                fragment.favoriteButton!!.setImageResource(R.drawable.ic_favorite_border_white_24dp)
            } else {
                fragment.favoriteButton!!.setImageResource(R.drawable.ic_favorite_white_24dp)
            }
            val act = fragment.mainActivity!!
            val playlistsFrag = act.playlistsFragment
            if (null != playlistsFrag && playlistsFrag.isVisible) {
                playlistsFrag.refreshPlaylist()
            }
        }
    }
}
