/*
 * Switches a TracksFragment to all offline tracks. On the main thread it stores a new ALL_OFFLINE
 * Playlist as the fragment's filter and passes it to applyFilter to reload the list. It then
 * highlights the offline chip and clears the YouTube chip's highlight.
 */
package tracks

import android.view.View
import app.model2.Playlist
import app.types.CategoryType
import app.types.PlaylistType
import io.freemusic.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class OfflineFilterLauncher(
    private val fragment: TracksFragment,
    private val offlineChip: View,
    private val youtubeChip: View
) {
    suspend fun launch() {
        // Switching to Main keeps the filter write and the background changes on the UI thread,
        // whatever dispatcher the caller uses.
        withContext(Dispatchers.Main) {
            fragment.filter = Playlist(
                0,
                CategoryType.ALL_OFFLINE.toString(),
                null,
                0,
                PlaylistType.ALL_OFFLINE.toString()
            )
            fragment.applyFilter(fragment.filter)
            offlineChip.setBackgroundResource(R.drawable.shape_chip_drawable_focused)
            youtubeChip.setBackgroundResource(R.drawable.shape_chip_drawable)
        }
    }
}
