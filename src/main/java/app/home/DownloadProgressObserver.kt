/*
 * Starts a download of one track tied to the fragment's view lifecycle. On each progress callback
 * it sets the track's state to 3 with the percentage while below 100, or to 2 from 100 up, then
 * redraws that row.
 */
package app.home

import androidx.lifecycle.lifecycleScope
import app.constants.DownloadEngine
import app.youtube.playlist.YouTubeTrack

/**
 * Subscribes to download progress for [track] and updates the item's status
 * in [holder] at [infoHolder]'s adapter position.
 */
class DownloadProgressObserver(
    private val adapter: HomeFragment,
    private val track: YouTubeTrack,
    private val holder: HomeFragment.DownloadTrackAdapter,
    private val infoHolder: HomeFragment.DownloadTrackViewHolder
) {
    suspend fun observe() {
        val lifecycleOwner = adapter.viewLifecycleOwner
        val scope = lifecycleOwner.lifecycleScope
        // Throws if the fragment has no attached activity.
        val activity = adapter.activity!!
        DownloadEngine.downloadTrack(scope, activity, track) { progress ->
            if (progress < 100.0f) {
                track.state = 3
                track.progress = progress
            } else {
                track.state = 2
            }
            // The position is read at each callback, so it follows the row even if the row has
            // moved since binding.
            holder.notifyItemChanged(infoHolder.absoluteAdapterPosition)
        }
    }
}
