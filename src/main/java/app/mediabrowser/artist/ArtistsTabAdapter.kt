/*
 * Shows a list of artists as rows with a cleaned name, artwork loaded through Glide, a more button
 * and a pair of checked and unchecked icons. Selection is kept as a set of artist names, and each
 * select, deselect or clear changes that set, updates the icons and posts a RefreshEvent on the
 * default EventBus. collectTrackIds reads the same set to fill a playlist, so it has to run before
 * clearSelection empties it. A tap on a row passes the holder's current adapter position to the
 * listener.
 */
package app.mediabrowser.artist

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import kotlinx.coroutines.CoroutineScope
import androidx.recyclerview.widget.RecyclerView
import org.greenrobot.eventbus.EventBus
import app.constants.cleanTitle
import app.constants.isBlank
import app.constants.isNoArt
import app.database.AppDatabaseAccess
import app.events.RefreshEvent
import app.image.ArtOptions
import app.model2.Playlist
import app.widget.swapVisibility
import com.cydaria.MainActivity
import com.bumptech.glide.Glide
import io.freemusic.R
import media.parse.ArtistEntry
import media.parse.SelectableAdapter
import java.util.Locale

class ArtistsTabAdapter(
    val activity: MainActivity,
    @JvmField val lifecycleOwner: CoroutineScope
) : RecyclerView.Adapter<ArtistsTabAdapter.ArtistViewHolder>(),
    SelectableAdapter {

    interface OnItemClickListener { fun onItemClick(position: Int) }

    /**
     * Indexed by adapter position, and every per-row listener holds the position that was current
     * at bind time.
     */
    val items = ArrayList<ArtistEntry>()
    var listener: OnItemClickListener? = null
    val inflater: LayoutInflater = LayoutInflater.from(activity)

    /**
     * Keyed by artist name, so entries with the same name share one selection state, and a null
     * name is never added.
     */
    var selectedKeys = HashSet<String>()

    inner class ArtistViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView), View.OnClickListener {

        val titleView: TextView = itemView.findViewById(R.id.af_title)!!
        val artworkView: ImageView = itemView.findViewById(R.id.af_artwork)!!
        val moreView: ImageView = itemView.findViewById(R.id.af_more)!!
        val checkedIcon: View = itemView.findViewById(R.id.af_icon_checked)!!
        val uncheckedIcon: View = itemView.findViewById(R.id.af_icon_unchecked)!!

        init {
            itemView.setOnClickListener(this)
        }

        override fun onClick(v: View) {
            // adapterPosition can be NO_POSITION while a holder is being removed or has not been
            // laid out yet, so such taps are dropped.
            val position = adapterPosition
            if (listener != null && position != RecyclerView.NO_POSITION) {
                listener!!.onItemClick(position)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ArtistViewHolder {
        val itemView = inflater.inflate(R.layout.artists_tab_item, parent, false)
        return ArtistViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: ArtistViewHolder, pos: Int) {
        val title = cleanTitle(items[pos].name)
        // A name that is blank after cleaning is shown as the localized unknown string.
        holder.titleView.text = if (isBlank(title)) activity.getString(R.string.unknown) else title

        val artPath = items[pos].artPath

        // Glide rejects loads for a finishing or destroyed activity, so the load is skipped and
        // the recycled view keeps its previous image.
        if (!activity.isFinishing && !activity.isDestroyed) {
            if (isNoArt(artPath)) {
                Glide.with(activity)
                    .load(R.drawable.art2)
                    .apply(ArtOptions.get().toRequestOptions())
                    .into(holder.artworkView)
            } else {
                // The bundled art drawable is loaded as a thumbnail, so it shows until the image
                // at the path arrives.
                Glide.with(activity)
                    .load(artPath)
                    .thumbnail(
                        Glide.with(activity)
                            .load(R.drawable.art2)
                            .apply(ArtOptions.get().toRequestOptions())
                    )
                    .apply(ArtOptions.get())
                    .into(holder.artworkView)
            }
        }

        // Listeners are rebuilt on every bind so a recycled holder never keeps the position of a
        // row it showed before.
        holder.moreView.setOnClickListener(ArtistMenuClickListener(this, pos))
        // The icons are set from selectedKeys on every bind because a recycled view may still show
        // another row's state.
        if (selectedKeys.contains(items[pos].name)) {
            holder.uncheckedIcon.visibility = View.INVISIBLE
            holder.checkedIcon.visibility = View.VISIBLE
        } else {
            holder.uncheckedIcon.visibility = View.VISIBLE
            holder.checkedIcon.visibility = View.INVISIBLE
        }
        holder.checkedIcon.setOnClickListener(
            SelectClickListener(this, pos, holder.uncheckedIcon, holder.checkedIcon)
        )
        holder.uncheckedIcon.setOnClickListener(
            DeselectClickListener(this, pos, holder.checkedIcon, holder.uncheckedIcon)
        )
        holder.titleView.setOnClickListener(
            ArtistIconToggleListener(holder, this, pos, holder.uncheckedIcon, holder.checkedIcon)
        )
    }

    override fun getItemCount(): Int = items.size

    override fun clearSelection() {
        // The set is replaced with a new one, and notifyDataSetChanged rebinds every visible row
        // so all icons revert to unchecked.
        selectedKeys = HashSet()
        notifyDataSetChanged()
        EventBus.getDefault().post(RefreshEvent())
    }

    fun selectItem(position: Int, uncheckedIcon: View, checkedIcon: View) {
        val key = items[position].name
        // Deselect removes by the same name key, so a null-named entry never becomes selected in
        // the set.
        if (key != null) {
            selectedKeys.add(key)
        }
        // Only these two views are updated, with no rebind, so they must belong to the row at this
        // position.
        swapVisibility(uncheckedIcon, checkedIcon)
        EventBus.getDefault().post(RefreshEvent())
    }

    fun deselectItem(position: Int, checkedIcon: View, uncheckedIcon: View) {
        val key = items[position].name
        selectedKeys.remove(key)
        swapVisibility(checkedIcon, uncheckedIcon)
        EventBus.getDefault().post(RefreshEvent())
    }

    /**
     * Runs one DAO call per selected name and one per matching track, and its order follows the
     * HashSet, not the order of selection.
     */
    suspend fun collectTrackIds(playlist: Playlist) {
        for (key in selectedKeys) {
            // Names that differ only by case, such as "Abba" and "ABBA", both become "abba", so
            // their tracks are appended twice.
            val lowerKey = key.lowercase(Locale.getDefault())
            val trackIds = AppDatabaseAccess.database.trackDao()
                .getIdsByName(lowerKey)
            for (trackId in trackIds) {
                AppDatabaseAccess.database.playlistTrackDao()
                    .appendTrack(playlist.playlistId, trackId)
            }
        }
    }
}
