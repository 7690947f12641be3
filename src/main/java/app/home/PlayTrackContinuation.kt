/*
 * Rebuilds the player queue from the shown list's library, then starts playback at the given
 * position.
 */
package app.home

import app.gui.queue.QueuePlaylistHelper
import app.playback.PlayerBridge

internal suspend fun TrackListFragment.playTrackAt(pos: Int) {
  val libraryId = trackList!!.mLibraryId
  QueuePlaylistHelper.buildQueueFromPlaylist(libraryId)
  PlayerBridge.service?.refreshQueue()
  PlayerBridge.service?.setTrackByPosition(pos, true, true)
}
