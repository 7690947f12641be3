package app.home

import app.database.AppDatabaseAccess
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Loads all entries from the DB and submits them to the adapter on the main thread.
 */
class TrackListLoader(private val adapter: TrackListAdapter) {
    suspend fun load() {
        // The DAO call runs on the caller's dispatcher; only the adapter update below switches to
        // the main thread.
        val list = AppDatabaseAccess.database.trackDao().getAllEntries()
        withContext(Dispatchers.Main) {
            adapter.loadTracks(list?.let { it.toMutableList() })
        }
    }
}
