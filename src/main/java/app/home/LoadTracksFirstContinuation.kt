/*
 * Looks up stored tracks by name, using the current query, and passes them to loadTracks.
 */
package app.home

import app.youtube.playlist.YouTubeTrack
import app.database.AppDatabaseAccess
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun TrackListAdapter.loadTracksFirst() {
  query ?: return

  val musicRepository = AppDatabaseAccess.database.trackDao()

  var entries = musicRepository.getEntriesByName(query!!)?.toMutableList<YouTubeTrack?>()
  // A null lookup result reaches loadTracks as null, and the call runs on the main thread.
  withContext(Dispatchers.Main) { loadTracks(entries) }
}
