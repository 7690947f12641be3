package app.dispatch

import app.home.TrackListAdapter
import app.model.TrackItem
import app.youtube.playlist.YouTubeTrack

/**
 * Main-thread step handed a loaded playlist page. Kind 4: the tracks [data] become the rows of the
 * TrackListAdapter [target] (through TrackItem.MAPPER); a null page leaves the list empty.
 */
class UpdateTracksRunnable(private val data: List<TrackItem>?, private val target: Any, private val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            4 -> {
                // Kind 4 always carries a TrackListAdapter; any other target throws
                // ClassCastException here.
                val adapter = target as TrackListAdapter
                // A null page maps as an empty list, so loadTracks still runs, with no rows.
                val rows: MutableList<YouTubeTrack?> = ArrayList(TrackItem.MAPPER.toItems(data ?: emptyList()))
                adapter.loadTracks(rows)
            }
        }
    }
}
