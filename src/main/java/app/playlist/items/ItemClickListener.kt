package app.playlist.items

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.constants.AppDispatchers
import kotlinx.coroutines.launch

/**
 * A tap on a playlist row: playback switches to that row's track (see playbackSwitch). [kind] is
 * the row kind the adapter passes; rows of the playlist list pass 1.
 */
class ItemClickListener(
    private val holder: PlaylistItemsAdapter.ItemViewHolder,
    private val adapter: PlaylistItemsAdapter,
    val kind: Int
) : View.OnClickListener {
    override fun onClick(view: View?) {
        // adapterPosition is NO_POSITION while the row is being removed or laid out again, so such
        // a tap does nothing.
        val position = holder.adapterPosition
        if (position == RecyclerView.NO_POSITION) return
        // The position is read now, on the main thread. The switch itself runs on the io
        // dispatcher.
        adapter.scope.launch(AppDispatchers.io) { playbackSwitch(adapter, position) }
    }
}
