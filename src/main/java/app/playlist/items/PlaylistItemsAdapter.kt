/*
 * Adapter showing a playlist's tracks with drag-to-reorder, a checked-selection state and a
 * playing indicator. items holds the rows in display order and checkedIds the ids of checked
 * tracks; bindItem adds to checkedIds, and onBindViewHolder reads both to choose which icon,
 * equalizer and drag handle show. A drag moves an entry within items and launches
 * playlistDragFinishedAction with the old and new positions. It also toggles touch on the main
 * activity's sliding panel: isDraggable locks the panel for draggable rows, and onItemMove or
 * onDragCompleted unlock it.
 */
package app.playlist.items

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.recyclerview.widget.RecyclerView
import app.constants.AppDispatchers
import app.filebrowser.TrackRowClickListener
import app.home.MenuClickListener
import app.model2.Playlist
import app.model2.PlaylistTrack
import app.playback.PlayerBridge
import app.ui.ElapsedTime
import com.cydaria.MainActivity
import com.cydaria.components.EqualizerView
import com.cydaria.gui.mediabrowser.tabs.TabFragment
import com.bumptech.glide.Glide
import com.sothree.slidinguppanel.SlidingUpPanelLayout
import dragadapter.DragItemAdapter
import dragholder.DragItemViewHolder
import io.freemusic.R
import kotlinx.coroutines.launch

class PlaylistItemsAdapter(
    val scope: LifecycleCoroutineScope,
    val activity: TabFragment,
    val listener: Playlist?
) :
    RecyclerView.Adapter<PlaylistItemsAdapter.ItemViewHolder>(),
    DragItemAdapter<PlaylistItemsAdapter.ItemViewHolder> {

    /**
     * Rows in display order. getItemCount, getItemId and onBindViewHolder all index into it, and
     * onItemMove rearranges it in place.
     */
    val items = ArrayList<PlaylistTrack>()
    /**
     * A checked row hides its artwork icon and its equalizer, even when it is the playing track.
     */
    val checkedIds = HashSet<Long>()

    init {
        // Ids come from each track's stableId in getItemId, so that value has to stay unique and
        // fixed per row for views to stay matched across notifyDataSetChanged.
        setHasStableIds(true)
    }

    override fun onItemMove(fromPosition: Int, toPosition: Int) {
        // Remove then insert: moving from 2 to 5 in [a,b,c,d,e,f] gives [a,b,d,e,f] and then
        // [a,b,d,e,f,c], so the item ends at index 5.
        val movedItem = items.removeAt(fromPosition)
        items.add(toPosition, movedItem)
        notifyDataSetChanged()

        // The positions passed are those from before the move, and the coroutine runs on the
        // adapter's lifecycle scope.
        scope.launch(AppDispatchers.Main, block = { playlistDragFinishedAction(this@PlaylistItemsAdapter, fromPosition, toPosition) })

        // Gives touch back to the sliding panel that isDraggable disabled for a draggable row.
        if (activity.activity is MainActivity) {
            val activity = activity.activity as MainActivity
            val slidingPanel: SlidingUpPanelLayout = activity.slidingPanel!!
            slidingPanel.setTouchEnabled(true)
        }
    }

    override fun onItemClear(viewHolder: ItemViewHolder?) {
    }


    override fun getItemCount(): Int {
        return items.size
    }

    override fun getItemId(position: Int): Long {
        return items[position].stableId
    }

    override fun onItemChanged(fromPosition: Int, toPosition: Int) {
        notifyDataSetChanged()
    }


    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        val track = items[position]
        val name = holder.view.findViewById<View>(R.id.name) as TextView
        name.text = track.title

        val artist = holder.view.findViewById<View>(R.id.description) as TextView
        artist.text = track.artist

        // Artwork is only loaded while the hosting activity is still alive
        val context: Context? = holder.view.context
        // A null context blocks loading, and a non-Activity context always allows it.
        val canLoadArt = if (context != null) {
            if (context is Activity) !(context.isFinishing || context.isDestroyed) else true
        } else {
            false
        }
        if (canLoadArt) {
            // For "no_art" the placeholder drawable itself is loaded instead of a URL, so the icon
            // still shows art1.
            if (track.getArtUrl(false) != "no_art") {
                Glide.with(holder.view.context)
                    .load(track.getArtUrl(false))
                    .placeholder(R.drawable.art1)
                    .into(
                        holder.view.findViewById<View>(
                            R.id.icon
                        ) as ImageView
                    )
            } else {
                Glide.with(holder.view.context)
                    .load(R.drawable.art1)
                    .into(
                        holder.view.findViewById<View>(
                            R.id.icon
                        ) as ImageView
                    )
            }
        }

        val eqView = holder.view.findViewById<View>(R.id.layout_eq)!!

        val equalizer = holder.view.findViewById<View>(R.id.equalizer_view) as EqualizerView


        val trackId = track.id
        val currentTrackId = PlayerBridge.service?.currentTrack?.id ?: -1L
        // Only the current track, while the service reports playing, animates the equalizer and
        // hides its drag handle; every other row shows the handle.
        if (trackId == currentTrackId && PlayerBridge.service?.isPlayingNow() == true) {
            eqView.setVisibility(View.VISIBLE)
            equalizer.startAnimating()
            equalizer.setVisibility(View.VISIBLE)
            holder.dragHandle.setVisibility(View.INVISIBLE)
        } else {
            eqView.setVisibility(View.INVISIBLE)
            equalizer.stopAnimating()
            equalizer.setVisibility(View.INVISIBLE)
            holder.dragHandle.setVisibility(View.VISIBLE)
        }


        val iconLayout =
            holder.view.findViewById<View>(R.id.icon)!!
        val checkedLayout =
            holder.view.findViewById<View>(R.id.checked_icon)!!
        // This runs after the playing check, so a checked playing row still ends with its
        // equalizer hidden, while its drag handle keeps what that check set.
        if (checkedIds.contains(track.id)) {
            iconLayout.setVisibility(View.INVISIBLE)
            checkedLayout.setVisibility(View.VISIBLE)
            eqView.setVisibility(View.INVISIBLE)
            equalizer.stopAnimating()
            equalizer.setVisibility(View.INVISIBLE)
        } else {
            iconLayout.setVisibility(View.VISIBLE)
            checkedLayout.setVisibility(View.INVISIBLE)
        }

        val lengthTv = holder.view.findViewById<View>(R.id.length) as TextView
        val length = track.duration
        // A duration of zero or less hides the length text instead of showing a formatted zero.
        if (length > 0) {
            lengthTv.text = ElapsedTime.format(length)
            lengthTv.setVisibility(View.VISIBLE)
        } else {
            lengthTv.setVisibility(View.INVISIBLE)
        }


        // Listeners are set again on every bind, so a reused holder drops the ones tied to its
        // previous track.
        checkedLayout.setOnClickListener(
            TrackRemoveClickListener(
                holder,
                this,
                iconLayout,
                checkedLayout,
                track,
                eqView,
                equalizer
            )
        )

        iconLayout.setOnClickListener(
            TrackRowClickListener(
                holder,
                this,
                checkedLayout,
                iconLayout,
                eqView, track, equalizer
            )
        )

        holder.itemView.setOnClickListener(ItemClickListener(holder, this, 1))

        val more = holder.view.findViewById<View>(R.id.more)!!
        more.setOnClickListener(MenuClickListener(this, holder, position))
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.playlist_fragment_tab_item, parent, false)
        return ItemViewHolder(view)
    }


    override fun isDraggable(holder: ItemViewHolder, position: Int): Boolean {
        // Only the first 200 rows can be dragged; the sliding panel is locked for them
        val result = (position < 200)

        if (activity.activity is MainActivity) {
            val activity = activity.activity as MainActivity
            val slidingPanel: SlidingUpPanelLayout = activity.slidingPanel!!
            slidingPanel.setTouchEnabled(!result)
        }

        return result
    }

    override fun onDragCompleted() {
        // A drag that lands where it began has no onItemMove: touch is given back here too.
        (activity.activity as? MainActivity)?.slidingPanel?.setTouchEnabled(true)
    }

    class ItemViewHolder(val view: View) : DragItemViewHolder(view) {
        val dragHandle: ImageView

        init {
            // This is looked up once per holder, so later binds can toggle its visibility without
            // another search.
            dragHandle = itemView.findViewById<ImageView>(R.id.dragHandle)!!
        }
    }
}
