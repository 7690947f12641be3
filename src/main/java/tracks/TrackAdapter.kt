/*
 * Binds track rows in a RecyclerView from viewedTracks, showing title, artist and artwork. It
 * shows an equalizer for the track the player service is on and a check icon for ids in
 * selectedIds. Each bind reads player state from PlayerBridge first and then applies selection on
 * top, so a selected row shows the check and no equalizer. Click handling lives in listener
 * objects built on every bind from this adapter and the holder. clearSelection empties the
 * selection, redraws every row and posts a RefreshEvent.
 */
package tracks

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.constants.ArtworkLoader
import app.events.RefreshEvent
import app.filebrowser.TrackRowClickListener
import app.model.TrackItem
import app.playback.PlayerBridge
import app.ui.handlers.ActionClickListener
import app.ui.handlers.ClickDispatcher
import com.cydaria.components.EqualizerView
import com.cydaria.gui.mediabrowser.tabs.TabFragment
import io.freemusic.R
import media.parse.SelectableAdapter

class TrackAdapter(
    val tabFragment: TabFragment,
    val onTrackSelected: (Long) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), SelectableAdapter {

    /**
     * Row positions index straight into this list, and getItemCount reports its size.
     */
    val viewedTracks = arrayListOf<TrackItem>()
    /**
     * Ids are matched against each bound track's id.
     */
    val selectedIds = mutableSetOf<Long>()

    class PlaylistTrackViewHolder(val view: View) : RecyclerView.ViewHolder(view)

    override fun onCreateViewHolder(
        parent: ViewGroup, viewType: Int
    ): RecyclerView.ViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        // attachToRoot is false because RecyclerView attaches the row itself.
        val itemView = layoutInflater.inflate(R.layout.tracks_tab_item, parent, false)
        return PlaylistTrackViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder only creates PlaylistTrackViewHolder; each !!
        // below throws if the layout lacks that view id.
        val holder = holder as PlaylistTrackViewHolder
        val nameText = holder.view.findViewById<TextView>(R.id.tf_name)!!
        val track = viewedTracks[position]
        nameText.text = track.title
        val descriptionText = holder.view.findViewById<TextView>(R.id.tf_description)!!
        descriptionText.text = track.artistName
        val context = holder.view.context
        // Glide refuses loads for a destroyed Activity, so finishing or destroyed activities skip
        // artwork; non-Activity contexts always load.
        if (context != null && (context !is Activity || !context.isFinishing && !context.isDestroyed)) {
            val img = ArtworkLoader.loadArtwork(context, track.getArtPath(), track.getFilePath())
            com.bumptech.glide.Glide.with(context).load(img).placeholder(
                R.drawable.art1
            ).into(holder.view.findViewById<ImageView>(R.id.tf_icon)!!)
        }
        val equalizer = holder.view.findViewById<View>(R.id.layout_eq)!!
        val animationView = holder.view.findViewById<EqualizerView>(
            R.id.equalizer_view
        )!!
        // With no service or no current track, the comparison falls back to -1, so no row shows as
        // current unless a track's id is -1.
        if (track.id.toLong() == PlayerBridge.service?.currentTrack?.id ?: -1L) {
            if (PlayerBridge.service?.isPlayingNow() == true) {
                equalizer.visibility = View.VISIBLE
                animationView.startAnimating()
                animationView.visibility = View.VISIBLE
            } else {
                equalizer.visibility = View.INVISIBLE
                animationView.stopAnimating()
                animationView.visibility = View.INVISIBLE
            }
        } else {
            equalizer.visibility = View.INVISIBLE
            animationView.stopAnimating()
            animationView.visibility = View.INVISIBLE
        }
        val defaultIcon = holder.view.findViewById<View>(
            R.id.tf_icon
        )!!
        val checkIcon = holder.view.findViewById<View>(
            R.id.tf_checked_icon
        )!!
        // Runs after the playback branch so that selection overrides it and hides the equalizer
        // even on the playing row.
        if (selectedIds.contains(track.id)) {
            defaultIcon.visibility = View.INVISIBLE
            checkIcon.visibility = View.VISIBLE
            equalizer.visibility = View.INVISIBLE
            animationView.stopAnimating()
            animationView.visibility = View.INVISIBLE
        } else {
            defaultIcon.visibility = View.VISIBLE
            checkIcon.visibility = View.INVISIBLE
        }
        // Listeners are replaced on every bind, so a recycled view never keeps a listener holding
        // a previous row's track.
        checkIcon.setOnClickListener(
            TrackRowClickListener(
                holder,
                this,
                defaultIcon,
                checkIcon,
                track,
                equalizer,
                animationView,
                2
            )
        )
        defaultIcon.setOnClickListener(
            TrackIconClickListener(
                holder,
                this,
                checkIcon,
                defaultIcon,
                equalizer,
                track,
                animationView
            )
        )
        holder.view.setOnClickListener(
            ClickDispatcher(
                holder, this, 3
            )
        )
        val menuButton = holder.view.findViewById<View>(R.id.more)!!
        menuButton.setOnClickListener(
            ActionClickListener(this, holder, 2)
        )
    }

    override fun getItemCount(): Int {
        return viewedTracks.size
    }

    override fun clearSelection() {
        // The whole list is redrawn because any row may have been selected.
        selectedIds.clear()
        // The whole list is refreshed because any row may have been selected. A RefreshEvent is
        // then posted on the EventBus.
        notifyDataSetChanged()
        val event = RefreshEvent()
        org.greenrobot.eventbus.EventBus.getDefault().post(event)
    }
}
