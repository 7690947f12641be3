/*
 * Marks a playlist row as checked when a real position is given. The id of the track at that
 * position joins the adapter's checked set, and the row's icon and drag handle are hidden. If the
 * row's track is the one the player service reports as current, its equalizer is stopped and
 * hidden. Then a RefreshEvent is posted.
 */
package app.playlist.items

import android.view.View
import app.widget.swapVisibility
import app.events.RefreshEvent
import app.model2.PlaylistTrack
import app.playback.PlayerBridge
import com.cydaria.components.EqualizerView
import org.greenrobot.eventbus.EventBus
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun bindItem(
    fromPosition: Int,
    adapter: PlaylistItemsAdapter,
    iconLayout: View,
    checkedLayout: View,
    checkedLayout2: View,
    holder: PlaylistItemsAdapter.ItemViewHolder,
    track: PlaylistTrack,
    equalizer: EqualizerView
) {

    // This is read before switching to the main thread. With no service or no current track it
    // falls back to -1.
    val currentTrackId = PlayerBridge.service?.currentTrack?.id ?: -1L

    withContext(Dispatchers.Main) {
        // A fromPosition of -1 skips every change below, including the event post.
        if (fromPosition != -1) {

            val trackId = adapter.items[fromPosition].id
            adapter.checkedIds.add(trackId)

            swapVisibility(iconLayout, checkedLayout)
            checkedLayout2.visibility = View.INVISIBLE

            holder.dragHandle.visibility = View.INVISIBLE

            track.id.let {
                if (it == currentTrackId) {
                    equalizer.stopAnimating()
                    equalizer.visibility = View.INVISIBLE
                }
            }

            EventBus.getDefault().post(RefreshEvent())

        }
    }
}
