/*
 * Hands the selected track ids and the chosen track's id to QueuePlaylistHelper.playTracksAt.
 */
package app.home

import app.gui.queue.QueuePlaylistHelper
import app.youtube.playlist.YouTubeTrack

internal suspend fun TrackListFragment.playSelectedTracks(
  selectedTracks: List<Long>,
  trackEntry: YouTubeTrack,
) {
  QueuePlaylistHelper.playTracksAt(selectedTracks, trackEntry.id)
}
