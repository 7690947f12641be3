/*
 * Backs a grid of albums in a RecyclerView: albums holds the rows, onBindViewHolder fills each row
 * and wires its controls, and selectedKeys records which album titles are ticked. Ticking,
 * unticking and clearSelection each post a RefreshEvent on the default EventBus. A row's more
 * button goes through ClickDispatcher to onMenuItemClick, which starts playback in the adapter's
 * scope.
 */
package lorravan

import android.content.Context
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.constants.AppDispatchers
import app.constants.cleanTitle
import app.constants.isBlank
import app.constants.isNoArt
import app.events.RefreshEvent
import app.image.ArtOptions
import app.model2.AlbumSummary
import app.ui.handlers.ClickDispatcher
import app.widget.swapVisibility
import com.bumptech.glide.Glide
import io.freemusic.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import media.parse.SelectableAdapter
import org.greenrobot.eventbus.EventBus

/**
 * The albums tab grid. Selection is keyed by album title, which the tab's actions match against
 * [albums] to collect track ids.
 */
class AlbumAdapter(@JvmField val scope: CoroutineScope) :
    RecyclerView.Adapter<AlbumAdapter.AlbumViewHolder>(), SelectableAdapter {

    interface OnAlbumClickListener { fun onAlbumClick(position: Int) }

    val albums = ArrayList<AlbumSummary>()
    /**
     * Keys are titles, so albums sharing a title are selected together, and an album with a null
     * title cannot be selected.
     */
    var selectedKeys = HashSet<String>()
    var onAlbumClickListener: OnAlbumClickListener? = null
    /**
     * Set only when a holder is created, so it stays null until the first row is made.
     */
    var context: Context? = null

    inner class AlbumViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {
        val titleView: TextView = itemView.findViewById(R.id.af_title)!!
        val artworkView: ImageView = itemView.findViewById(R.id.af_artwork)!!
        val checkedIcon: View = itemView.findViewById(R.id.af_icon_checked)!!
        val uncheckedIcon: View = itemView.findViewById(R.id.af_icon_unchecked)!!

        init {
            itemView.setOnClickListener(this)
        }

        override fun onClick(v: View) {
            // adapterPosition is NO_POSITION while the row is being removed or is not yet laid
            // out, so such clicks are dropped.
            val position = adapterPosition
            if (position != RecyclerView.NO_POSITION) onAlbumClickListener?.onAlbumClick(position)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AlbumViewHolder {
        context = parent.context
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.artists_tab_item, parent, false)
        return AlbumViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: AlbumViewHolder, position: Int) {
        val album = albums[position]
        val title = cleanTitle(album.title)
        holder.titleView.text = if (isBlank(title)) holder.itemView.context.getString(R.string.unknown) else title

        // Local artwork wins and the web artwork is the fallback. When both are missing, the
        // placeholder R.drawable.art2 is loaded.
        val art = if (!isNoArt(album.albumArt)) album.albumArt else album.albumArtWeb
        if (isNoArt(art)) {
            Glide.with(holder.itemView).load(R.drawable.art2).apply(ArtOptions.get()).into(holder.artworkView)
        } else {
            Glide.with(holder.itemView).load(art).apply(ArtOptions.get()).into(holder.artworkView)
        }

        // Listeners are set on every bind because holders are recycled. Each one captures this
        // bind's album, so a click acts on the album now shown.
        holder.itemView.findViewById<View>(R.id.af_more)!!.setOnClickListener(ClickDispatcher(this, album, 2))

        val selected = selectedKeys.contains(album.title)
        // Exactly one of the two icons is visible, matching the stored selection.
        holder.checkedIcon.visibility = if (selected) View.VISIBLE else View.INVISIBLE
        holder.uncheckedIcon.visibility = if (selected) View.INVISIBLE else View.VISIBLE
        holder.uncheckedIcon.setOnClickListener {
            album.title?.let { selectedKeys.add(it) }
            swapVisibility(holder.uncheckedIcon, holder.checkedIcon)
            EventBus.getDefault().post(RefreshEvent())
        }
        holder.checkedIcon.setOnClickListener {
            selectedKeys.remove(album.title)
            swapVisibility(holder.checkedIcon, holder.uncheckedIcon)
            EventBus.getDefault().post(RefreshEvent())
        }
    }

    override fun getItemCount(): Int = albums.size

    override fun clearSelection() {
        // A fresh set replaces the old one, then every row is rebound so no check icon stays
        // shown.
        selectedKeys = HashSet()
        notifyDataSetChanged()
        EventBus.getDefault().post(RefreshEvent())
    }

    /** An album's popup menu (R.menu.menu_album_tab, ClickDispatcher kind 2): plays the album. */
    fun onMenuItemClick(album: AlbumSummary, item: MenuItem): Boolean {
        if (item.itemId == R.id.mna_play_all) {
            // Returns true at once while the job runs later on the main dispatcher, and the job
            // ends if the scope is cancelled.
            scope.launch(AppDispatchers.main) { AlbumAdapterPlayJob(album).run() }
            return true
        }
        return false
    }
}
