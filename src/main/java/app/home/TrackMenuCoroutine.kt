package app.home

import android.view.MenuItem
import app.database.AppDatabaseAccess
import app.gui.queue.QueuePlaylistHelper
import app.gui.queue.addToPlayListDialog
import app.playback.PlayerBridge
import app.playback.loadVideoByIdPlayer2
import app.youtube.playlist.YouTubeTrack
import com.cydaria.MainActivity
import io.freemusic.R
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import media.parse.SelectableAdapter

/**
 * A choice of a track row's popup menu (R.menu.track_menu). The track is first resolved against
 * the track table (inserted when new), then played next, added to the queue or offered to a
 * playlist by its id; a video plays on the split screen's second player, and the recent searches
 * are cleared.
 */
class TrackMenuCoroutine(
    private val item: MenuItem,
    private val activity: MainActivity,
    private val ytTrack: YouTubeTrack,
    private val owner: TrackListAdapter,
    private val track: YouTubeTrack,
    private val position: Int,
    completion: Continuation<*>?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // The queue helpers only refresh the track list through this; there is no selection to
        // clear.
        val rows = object : SelectableAdapter {
            override fun clearSelection() {}
            override fun notifyDataSetChanged() = owner.notifyDataSetChanged()
        }
        when (item.itemId) {
            R.id.play_next -> QueuePlaylistHelper.playNext(trackIds(), rows)
            R.id.add_to_queue -> QueuePlaylistHelper.addToQueue(trackIds(), rows)
            R.id.addToPlaylist -> addToPlayListDialog(activity, trackIds().toList(), activity.supportFragmentManager)
            // Player and activity calls switch to the main thread, as this coroutine may run
            // elsewhere.
            R.id.play_split_screen -> withContext(Dispatchers.Main) { PlayerBridge.service?.loadVideoByIdPlayer2(ytTrack.path) }
            R.id.remove_all -> withContext(Dispatchers.Main) { activity.recentSearches.clear() }
        }
    }

    /**
     * Inserts the track when new, so the ids exist before the queue or playlist uses them. Queried
     * anew on each call.
     */
    private suspend fun trackIds(): LongArray =
        AppDatabaseAccess.database.trackDao().resolveEntryList(listOf(ytTrack)).map { it.id }.toLongArray()
}
