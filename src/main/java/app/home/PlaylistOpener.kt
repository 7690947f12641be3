package app.home

import app.ui.handlers.AppHolder
import com.cydaria.MainActivity

/**
 * Prepares the query of [TrackListAdapter] and, if one is set,
 * passes it to [MainActivity.searchWithType].
 */
class PlaylistOpener(private val adapter: TrackListAdapter) {
    suspend fun open() {
        // The query is translated first, so the null check below sees its final value.
        adapter.translateQuery()
        if (adapter.query != null) {
            adapter.refreshTitle()
            val activity = adapter.context as MainActivity
            val query = adapter.query!!
            // The first configured search type is always used.
            activity.searchWithType(query, AppHolder.instance.getTabIndices()[0])
        }
    }
}
