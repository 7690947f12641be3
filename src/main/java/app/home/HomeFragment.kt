package app.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.constants.AdSettings
import app.constants.AppDispatchers
import app.mediabrowser.artist.TabMultiClickListener
import app.youtube.playlist.YouTubeTrack
import com.bumptech.glide.Glide
import com.cydaria.MainActivity
import com.cydaria.openSearchTabCoroutine
import io.freemusic.R
import kotlinx.coroutines.launch

/**
 * The first page of the search results tab, hosted by MainActivity.homeFragment until a search
 * replaces it: a strip of the region's top tracks that can be played or downloaded.
 */
class HomeFragment : Fragment() {

    @JvmField
    var downloadTracksAdapter: DownloadTrackAdapter? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.home_fragment, container, false)
        val downloadTracksRecyclerView: RecyclerView = view.findViewById(R.id.download_tracks)!!
        val downloadTracksTitle: View = view.findViewById(R.id.download_tracks_title)!!
        val adapter = DownloadTrackAdapter(this)
        // Kept as a field, so code outside the fragment reaches the strip's adapter.
        downloadTracksAdapter = adapter
        downloadTracksRecyclerView.layoutManager =
            LinearLayoutManager(inflater.context, LinearLayoutManager.HORIZONTAL, false)
        downloadTracksRecyclerView.adapter = adapter
        // Fetches the regional playlist; the rows and the title show once it has loaded.
        MultiTaskRunnable(downloadTracksRecyclerView, downloadTracksTitle, adapter, 0).run()
        // The title opens the region's whole new-music playlist.
        downloadTracksTitle.setOnClickListener(app.ui.ViewClickListener(this, 7))
        return view
    }

    /** The region's top tracks; [idCounter] is the id of the playlist they were loaded from. */
    class DownloadTrackAdapter(@JvmField val fragment: HomeFragment) :
        RecyclerView.Adapter<DownloadTrackViewHolder>() {

        @JvmField
        val items: ArrayList<YouTubeTrack> = ArrayList()

        /**
         * -1 until a playlist has loaded.
         */
        @JvmField
        var idCounter: Long = -1L

        override fun getItemCount(): Int = items.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DownloadTrackViewHolder =
            DownloadTrackViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.download_track_item, parent, false)
            )

        override fun onBindViewHolder(holder: DownloadTrackViewHolder, position: Int) {
            val track = items[position]
            holder.title.text = track.title
            holder.artist.text = track.artist
            // Glide.with(view) ties the load to that view; into() replaces the holder's earlier
            // load when the row is reused.
            Glide.with(holder.artwork).load(track.thumbnail).into(holder.artwork)
            // A tap plays the strip as a queue from this row.
            holder.itemView.setOnClickListener {
                // The view lifecycle scope cancels the start once the fragment's view is
                // destroyed.
                fragment.viewLifecycleOwner.lifecycleScope.launch(AppDispatchers.background) {
                    // The position is read at tap time, not at bind time, so a row that moved
                    // plays its current track.
                    DelayedPlaybackStarter(this@DownloadTrackAdapter, holder.absoluteAdapterPosition).start()
                }
            }
            // This listener holds the position from bind time; a rebind replaces it.
            holder.artist.setOnClickListener(ArtistClickListener(fragment, this, position))
            holder.download.setOnClickListener(TabMultiClickListener(this, holder, fragment, 1))
        }
    }

    class DownloadTrackViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        @JvmField
        val artwork: ImageView = view.findViewById(R.id.dt_artwork)!!
        @JvmField
        val title: TextView = view.findViewById(R.id.dt_title)!!
        @JvmField
        val artist: TextView = view.findViewById(R.id.dt_artist)!!
        @JvmField
        val download: ImageView = view.findViewById(R.id.dt_download)!!
    }

    companion object {
        /** Artist pictures of the home lists, served by the content host of AdSettings. */
        @JvmField
        val ARTIST_IMAGE_URLS: Array<String> = Array(8) { AdSettings.url("/images/artists/${it + 1}.jpg") }

        /** Opens the search results for [artist] in the search tab. */
        @JvmStatic
        suspend fun loadArtists(fragment: HomeFragment, artist: String?) {
            // Does nothing when the fragment is detached or hosted by another activity.
            val activity = fragment.activity as? MainActivity ?: return
            // A blank artist opens no search.
            if (artist.isNullOrBlank()) return
            openSearchTabCoroutine(artist, activity)
        }
    }
}
