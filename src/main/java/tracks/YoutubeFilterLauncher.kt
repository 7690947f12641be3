/*
 * Switches a TracksFragment to all YouTube tracks. On the main thread it stores a new ALL_YOUTUBE
 * Playlist as the fragment's filter and passes it to applyFilter to reload the list. It then
 * highlights the YouTube chip and clears the offline chip's highlight.
 */
package tracks

import android.view.View
import app.model2.Playlist
import app.types.CategoryType
import app.types.PlaylistType
import io.freemusic.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class YoutubeFilterLauncher(
    private val fragment: TracksFragment,
    private val youtubeChip: View,
    private val offlineChip: View
) {
    suspend fun launch() {
        // Switching to Main keeps the filter write and the background changes on the UI thread,
        // whatever dispatcher the caller uses.
        withContext(Dispatchers.Main) {
            fragment.filter = Playlist(
                0,
                CategoryType.ALL_YOUTUBE.toString(),
                null,
                0,
                PlaylistType.ALL_YOUTUBE.toString()
            )
            fragment.applyFilter(fragment.filter)
            youtubeChip.setBackgroundResource(R.drawable.shape_chip_drawable_focused)
            offlineChip.setBackgroundResource(R.drawable.shape_chip_drawable)
        }
    }
}
