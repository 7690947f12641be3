/*
 * Adds the selected tracks to the playlist picked in the dialog and refreshes the playlists screen
 * if it is showing.
 */
package app.gui.queue

import android.app.Activity
import app.model2.HistoryEntry
import com.cydaria.MainActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun addTracksToPlaylist(
    selectedIds: Collection<Long>,
    listSelected: ArrayList<HistoryEntry>,
    activity: Activity
) {
    // The first entry's timestamp serves as the playlist id; an empty list throws.
    val playlistId = listSelected[0].timestamp
    QueuePlaylistHelper.fillPlaylist(selectedIds, playlistId)
    withContext(Dispatchers.Main) {
        if (activity is MainActivity) {
            val playlistsFragment = activity.playlistsFragment
            if (playlistsFragment != null && playlistsFragment.isVisible) {
                playlistsFragment.refreshPlaylist()
            }
        }
    }
}
