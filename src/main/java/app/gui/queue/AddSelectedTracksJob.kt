/*
 * Adds the selected ids to the playlist picked in the dialog, then refreshes the playlists
 * fragment on the main thread if it is added.
 */
package app.gui.queue

import com.cydaria.MainActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.model2.HistoryEntry

suspend fun addSelectedTracksJob(
    selectedIds: Collection<Long>,
    selectedTracks: ArrayList<HistoryEntry>,
    activity: MainActivity
) {
    // The first entry's timestamp is the target; an empty list throws before anything is written.
    QueuePlaylistHelper.fillPlaylist(selectedIds, selectedTracks[0].timestamp)
    withContext(Dispatchers.Main) {
        val mainActivity = activity as? MainActivity
        if (mainActivity != null) {
            val shouldRefresh = mainActivity.playlistsFragment?.isAdded == true
            if (shouldRefresh) {
                mainActivity.playlistsFragment?.refreshPlaylist()
            }
        }
    }
}
