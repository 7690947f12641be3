package app.home

import android.view.View
import android.widget.ProgressBar
import app.database.AppDatabaseAccess
import app.widget.ViewUpdateRunnable
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Loads the entries matching [TrackListAdapter.query]. If there are none,
 * [view] and [bar] are updated through the adapter's handler; otherwise the
 * entries are submitted to the adapter on the main thread.
 */
class TrackProgressLoader(
    private val adapter: TrackListAdapter,
    private val bar: ProgressBar,
    private val view: View
) {
    suspend fun load() {
        // Without a query nothing is loaded and the adapter keeps its current tracks.
        val query = adapter.query ?: return
        val list = AppDatabaseAccess.database.trackDao().getEntriesByTag(query)
        if (list.isEmpty()) {
            // An empty result never reaches the adapter; the handler posts a view update instead.
            adapter.handler.post(ViewUpdateRunnable(view, bar, 5))
        } else {
            withContext(Dispatchers.Main) {
                // Non-empty results are handed to the adapter only on the main thread.
                adapter.loadTracks(list?.let { it.toMutableList() })
            }
        }
    }
}
