package tracks

import android.view.MenuItem
import androidx.appcompat.widget.PopupMenu
import app.constants.AppDispatchers
import io.freemusic.R
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * The track row's popup menu (R.menu.menu_track_fragment): play next and add to queue put the
 * row's track in the queue (TrackTabLambdaTwo, TrackTabLambdaOne); add to playlist goes to the
 * adapter's row callback. A row no longer bound does nothing.
 */
class TrackMenuItemListener(
    private val holder: TrackAdapter.PlaylistTrackViewHolder,
    private val adapter: TrackAdapter
) : PopupMenu.OnMenuItemClickListener {
    override fun onMenuItemClick(item: MenuItem): Boolean {
        // The position is read at tap time, because the holder may have been rebound since the
        // menu opened. An unbound or out-of-range row gives null, and the tap is consumed.
        val track = adapter.viewedTracks.getOrNull(holder.bindingAdapterPosition) ?: return true
        when (item.itemId) {
            // GlobalScope: the queue change is not tied to the row's or the screen's life.
            R.id.play_next -> GlobalScope.launch(AppDispatchers.launchContext) { TrackTabLambdaTwo(track.id).invokeSuspend() }
            R.id.add_to_queue -> GlobalScope.launch(AppDispatchers.launchContext) { TrackTabLambdaOne(track.id).invokeSuspend() }
            R.id.addToPlaylist -> adapter.onTrackSelected(track.id)
        }
        // This always returns true, even for item ids not listed above.
        return true
    }
}
