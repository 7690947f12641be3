/*
 * Looks up stored tracks by path, using the current query, and passes them to loadTracks.
 */
package app.home

import app.youtube.playlist.YouTubeTrack
import app.database.AppDatabaseAccess
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun TrackListAdapter.loadTracksThird() {
  query ?: return

  val musicRepository = AppDatabaseAccess.database.trackDao()
  val data = musicRepository.getEntriesByPath(query!!)?.toMutableList<YouTubeTrack?>()

  // A null lookup result reaches loadTracks as null, and the call runs on the main thread.
  withContext(Dispatchers.Main) { loadTracks(data) }
}
