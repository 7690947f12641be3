package app.dispatch

import app.gui.queue.QueuePlaylistHelper
import kotlinx.coroutines.runBlocking
import tracks.TrackAdapter

/**
 * A row's work, run on a background executor. Kind 6 (a tap on a track row) makes the adapter's
 * listed tracks the queue and plays the tapped one. A row no longer bound does nothing.
 */
class HolderRunnable(val holder: TrackAdapter.PlaylistTrackViewHolder, val adapter: TrackAdapter, val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            6 -> {
                // Copies the listed tracks first, so the position lookup and the queue built from
                // them use one snapshot.
                val tracks = ArrayList(adapter.viewedTracks)
                // An unbound row reports NO_POSITION (-1), which getOrNull turns into an early
                // return.
                val track = tracks.getOrNull(holder.bindingAdapterPosition) ?: return
                runBlocking { QueuePlaylistHelper.playTracksAt(tracks.map { it.id }, track.id) }
            }
        }
    }
}
