package tracks

import android.view.View
import app.events.RefreshEvent
import app.model.TrackItem
import app.widget.swapVisibility
import com.cydaria.components.EqualizerView
import org.greenrobot.eventbus.EventBus

/**
 * Tap on a row's artwork: selects the track. The check icon takes the artwork's place and the
 * equalizer is stopped and hidden, as a selected row shows only the check icon; a RefreshEvent
 * tells the other views that the selection changed.
 */
class TrackIconClickListener(
    private val holder: TrackAdapter.PlaylistTrackViewHolder,
    private val adapter: TrackAdapter,
    private val checkIcon: View,
    private val defaultIcon: View,
    private val equalizer: View,
    private val track: TrackItem,
    private val animationView: EqualizerView
) : View.OnClickListener {
    override fun onClick(v: View?) {
        // The id enters the selection before the views change, so the RefreshEvent below sees it.
        adapter.selectedIds.add(track.id)
        swapVisibility(checkIcon, defaultIcon)
        // The equalizer is hidden even for the playing track. Deselecting through
        // PlaylistTrackTask shows it again.
        equalizer.visibility = View.INVISIBLE
        animationView.stopAnimating()
        animationView.visibility = View.INVISIBLE
        EventBus.getDefault().post(RefreshEvent())
    }
}
