package callbacks

import app.home.TrackListFragment
import app.youtube.playlist.YouTubeTrack

/**
 * Main-thread step handed a background result. Kind 5: [data] is the next page fetched for the
 * TrackListFragment [target]; its tracks are appended to the fragment's list and the rows rebuilt,
 * and a null or empty page ends the list (the loading footer goes away).
 */
class SharedRunnable(private val data: Any?, private val target: Any, private val kind: Int) : Runnable {
    @Suppress("UNCHECKED_CAST")
    override fun run() {
        // Kinds other than 5 do nothing.
        when (kind) {
            5 -> {
                // A refresh may have dropped the adapter while the page was loading.
                val adapter = (target as TrackListFragment).trackList ?: return
                val page = data as List<YouTubeTrack?>?
                if (page.isNullOrEmpty()) {
                    adapter.setLoading(false)
                    return
                }
                // Appends to the adapter's own list when it has one, so earlier pages stay ahead
                // of this page.
                val all = adapter.tracks ?: ArrayList()
                all.addAll(page)
                // The rows are rebuilt from the whole list, not only from the new page.
                adapter.loadTracks(all)
            }
        }
    }
}
