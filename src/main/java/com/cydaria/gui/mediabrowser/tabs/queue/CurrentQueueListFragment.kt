/*
 * Shows the playback queue as a draggable list and keeps it in step with the player. onCreateView
 * builds a QueueAdapter, wraps it with RecyclerAdapterHelper, registers a receiver for play-state
 * and playlist-change broadcasts and loads the rows; onDestroyView unregisters that receiver.
 * updatePlaylist runs the SQL from buildQueueQuery through the track DAO, replaces the adapter's
 * items and copies the same list into the player fragment's track pager. Dragging a row reorders
 * items in memory and then calls queueDragFinishedSync, while binding marks the row that matches
 * the service's current track and index with an equalizer.
 */
package com.cydaria.gui.mediabrowser.tabs.queue

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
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
import animation.PlaylistItemAnimator
import com.cydaria.MainActivity
import com.cydaria.components.EqualizerView
import com.cydaria.gui.mediabrowser.PlayerFragment
import com.bumptech.glide.Glide
import app.constants.AppDispatchers
import app.constants.isBlank
import app.constants.isNoArt
import app.database.AppDatabaseAccess
import dragadapter.DragItemAdapter
import recycler.RecyclerAdapterHelper
import dragholder.DragItemViewHolder
import app.ui.ElapsedTime
import io.freemusic.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.mediabrowser.artist.ChipOrQueueClickListener
import app.model2.PlaylistTrack
import app.model2.copy
import app.playback.PlayerBridge
import app.queue.QueueMenuClickListener
import app.queue.scrollQueueAction
import androidx.sqlite.db.SimpleSQLiteQuery

class CurrentQueueListFragment : Fragment() {
    /**
     * Null until onCreateView runs; updatePlaybackItem posts through it, so nothing is rebound
     * before the view exists.
     */
    @JvmField var recyclerView: RecyclerView? = null
    private var adapter: QueueAdapter? = null
    /** The queue rows' adapter, as PlayerFragment reads it. */
    val queueAdapter: QueueAdapter? get() = adapter

    /**
     * A play-state change only rebinds the rows so the equalizer moves, while a playlist change
     * runs the database query again.
     */
    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // The filter built in onCreateView admits only these two actions, so the when has no
            // other case to handle.
            when (intent.action!!) {
                "com.atp.playstatechanged.not.sticky" -> adapter!!.notifyDataSetChanged()
                "com.atp.playlistchanged.not.sticky" -> updatePlaylist(adapter)
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        val view: View = inflater.inflate(R.layout.current_queue_list_fragment, container, false)
        recyclerView = view.findViewById<View>(R.id.current_queue_recycler_view) as RecyclerView?
        recyclerView?.setHasFixedSize(true)
        // The host must be a MainActivity or null, because any other Activity type makes this cast
        // throw.
        adapter = QueueAdapter(activity as MainActivity?)

        val listHelper = RecyclerAdapterHelper()
        // The RecyclerView gets the wrapped adapter, while the field keeps the inner QueueAdapter
        // so its items can be read and replaced.
        val wrappedAdapter: RecyclerView.Adapter<*> = listHelper.wrap(adapter!!)
        recyclerView?.layoutManager = LinearLayoutManager(context)
        recyclerView?.adapter = wrappedAdapter
        recyclerView?.itemAnimator = PlaylistItemAnimator()
        // The helper is attached only after the layout manager, adapter and animator are set, and
        // finish is called last.
        recyclerView?.let { listHelper.attach(it) }
        listHelper.finish()
        val filter = IntentFilter()
        filter.addAction("com.atp.playstatechanged.not.sticky")
        filter.addAction("com.atp.playlistchanged.not.sticky")
        // It is registered once per view and unregistered in onDestroyView, so updatePlaylist,
        // which needs viewLifecycleOwner, only runs while a view exists.
        requireContext().registerReceiver(receiver, filter)
        // The first load passes the wrapped adapter, so the change notice reaches the adapter the
        // RecyclerView observes.
        updatePlaylist(wrappedAdapter)
        return view
    }

    override fun onDestroyView() {
        requireContext().unregisterReceiver(receiver)
        super.onDestroyView()
    }

    override fun onStart() {
        super.onStart()
        // This runs in GlobalScope rather than the view's lifecycle scope, so it is not cancelled
        // when the view is destroyed.
        GlobalScope.launch(AppDispatchers.main) { scrollQueueAction(this@CurrentQueueListFragment) }
    }

    /**
     * Builds the queue's SELECT from the playlist's query parts plus an _id alias, a COVERART_URI
     * column joining web art, a literal marker and local art, and album_lower. With where "a" and
     * orderBy "b" it gives "SELECT <select>, track.id _id, (...) COVERART_URI, album_lower FROM
     * <from> WHERE a ORDER BY b", and a blank part drops its clause.
     */
    private suspend fun buildQueueQuery(): String {
        // The queue is shown without a text filter.
        val filter: String? = null
        var playlist = AppDatabaseAccess.database.playlistDao().getQueuePlaylist()
        if (playlist == null) {
            // When no queue playlist exists, a query with the same extra columns and the condition
            // id = -1 is returned instead.
            return "SELECT *, (album_art_web || \"(COVERART_URI)\" || album_art)COVERART_URI, id _id  from track where id = -1"
        }
        if (!isBlank(filter)) {
            playlist = playlist.copy(userFilter = filter)
        }
        val result = StringBuilder("SELECT ")
        result.append(playlist.buildQuery().select())
        result.append(", ")
        result.append("track.id")
        result.append(" _id, ")
        result.append("(album_art_web || \"(COVERART_URI)\" || album_art) COVERART_URI")
        result.append(", ")
        result.append("album_lower")
        result.append(" FROM ")
        result.append(playlist.buildQuery().from())
        if (!isBlank(playlist.buildQuery().where)) {
            result.append(" WHERE ")
            result.append(playlist.buildQuery().where)
        }
        if (!isBlank(playlist.buildQuery().orderBy())) {
            result.append(" ORDER BY ")
            result.append(playlist.buildQuery().orderBy())
        }
        return result.toString()
    }

    /**
     * The rows are fetched inside the view's lifecycle scope, so the work is cancelled together
     * with the view.
     */
    private fun updatePlaylist(adapter: RecyclerView.Adapter<*>?) {
        viewLifecycleOwner.lifecycleScope.launch(AppDispatchers.main) {
            val list = AppDatabaseAccess.database.trackDao().getTrackTags(
                    SimpleSQLiteQuery(buildQueueQuery())
                )
            // With a null adapter the rows are fetched but nothing on screen changes.
            if (adapter != null)  withContext(Dispatchers.Main) {
                // The QueueAdapter's items are replaced whichever adapter was passed in; list!!
                // throws if the DAO returned null.
                this@CurrentQueueListFragment.adapter!!.items.clear()
                this@CurrentQueueListFragment.adapter!!.items.addAll(list!!)
                adapter.notifyDataSetChanged()
                val activity = activity
                if (activity is MainActivity) {
                    val playerFragment = activity.playerFragment
                    if (playerFragment != null) {
                        val trackPager = playerFragment.trackPager
                        if (trackPager != null) {
                            val adapter = trackPager.adapter
                            if (adapter != null) {
                                (adapter as PlayerFragment.PagerTrackAdapter).pagerItems.clear()
                                adapter.pagerItems.addAll(list)
                                adapter.notifyDataSetChanged()
                                // The pager is put on the playing track, so filling it does not select page 0.
                                trackPager.setCurrentItem(PlayerBridge.currentIndex, false)
                            }
                        }
                    }
                }
            }
        }
    }

    inner class QueueItemViewHolder(view: View) : DragItemViewHolder(view) {
        val rootView: View = view
        val dragHandle: ImageView = itemView.findViewById<ImageView>(R.id.dragHandle)!!
    }

    inner class QueueAdapter(val activity: MainActivity?) : RecyclerView.Adapter<QueueItemViewHolder>(), DragItemAdapter<QueueItemViewHolder> {

        /**
         * Row positions index this list directly, and getItemId reads each entry's stableId.
         */
        val items: MutableList<PlaylistTrack> = ArrayList<PlaylistTrack>()

        /** Rebinds the rows on the UI thread, so the playing row's marker follows the service. */
        fun updatePlaybackItem() {
            recyclerView?.post { notifyDataSetChanged() }
        }

        init {
            // Stable ids let RecyclerView keep rows matched to tracks across the full rebinds that
            // follow each move.
            setHasStableIds(true)
        }

        /**
         * Set in onCreateViewHolder, so reading it before the first holder is created throws.
         */
        lateinit var context: Context
        override fun onItemChanged(fromPosition: Int, toPosition: Int) { notifyDataSetChanged() }
        /**
         * Moving from 2 to 5 removes index 2, shifts the later rows down by one and inserts at 5,
         * so the item ends at index 5; the same pair is then handed to queueDragFinishedSync.
         */
        override fun onItemMove(from: Int, to: Int) {
            val item = items.removeAt(from)
            items.add(to, item)
            notifyDataSetChanged()
            viewLifecycleOwner.lifecycleScope.launch(AppDispatchers.main) { queueDragFinishedSync(from, to, this@QueueAdapter) }
        }

        /**
         * While a row may be dragged, the sliding panel's touch is turned off so the drag gesture
         * does not move the panel; activity!! throws if no activity was given.
         */
        override fun isDraggable(holder: QueueItemViewHolder, position: Int): Boolean {
            // Only the first 200 rows can be dragged.
            val allowed = position < 200
            activity!!.slidingPanel!!.setTouchEnabled(!allowed)
            return allowed
        }

        override fun onViewRecycled(holder: QueueItemViewHolder) { }
        override fun onItemClear(viewHolder: QueueItemViewHolder?) { }
        override fun onDragCompleted() { notifyDataSetChanged() }

        override fun getItemCount(): Int = items.size
        override fun getItemId(position: Int): Long { return items[position].stableId }

        override fun onBindViewHolder(holder: QueueItemViewHolder, position: Int) {
            val item = items[position]
            (holder.itemView.findViewById<View?>(R.id.name) as TextView).text = item.title
            (holder.itemView.findViewById<View?>(R.id.description) as TextView).text = item.artist

            // Glide.with fails on a destroyed activity, so art loading is skipped while the
            // activity is finishing or destroyed.
            val activity = holder.itemView.context
            val valid = when (activity) {
                null -> false
                is Activity -> !(activity.isFinishing || activity.isDestroyed)
                else -> true
            }
            if (valid) {
                if (!isNoArt(item.getArtUrl(false))) {
                    Glide.with(holder.itemView.context).load(item.getArtUrl(false))
                        .placeholder(R.drawable.art1).into(
                        holder.itemView.findViewById<View?>(R.id.icon) as ImageView
                    )
                } else {
                    Glide.with(holder.itemView.context).load(R.drawable.art1)
                        .into(holder.itemView.findViewById<View?>(R.id.icon) as ImageView)
                }
            }

            val equalizer = holder.itemView.findViewById<View?>(R.id.equalizer_view) as EqualizerView
            // The equalizer needs playback plus a match on both track id and queue position. If
            // track 7 sits at positions 3 and 9 with currentIndex 9, only the row at 9 shows it
            // and hides its drag handle.
            if (PlayerBridge.service?.isPlayingNow() == true) {
                val k: Long = PlayerBridge.service?.currentTrack?.id ?: -1L
                if (item.id == k) {
                    if (item.position == (PlayerBridge.service?.currentIndex ?: -1)) {
                        holder.dragHandle.visibility = View.GONE
                        equalizer.startAnimating()
                        equalizer.visibility = View.VISIBLE
                    } else {
                        equalizer.stopAnimating()
                        equalizer.visibility = View.GONE
                        holder.dragHandle.visibility = View.VISIBLE
                    }
                } else {
                    equalizer.stopAnimating()
                    equalizer.visibility = View.GONE
                    holder.dragHandle.visibility = View.VISIBLE
                }
            } else {
                // When nothing is playing the equalizer is hidden without a stopAnimating call.
                equalizer.visibility = View.GONE
                holder.dragHandle.visibility = View.VISIBLE
            }

            holder.itemView.setOnClickListener(
                ChipOrQueueClickListener(
                    holder,
                    this,
                    this@CurrentQueueListFragment,
                    1
                )
            )

            val duration = item.duration
            val tv = holder.itemView.findViewById<View>(R.id.length) as TextView

            // A duration of zero or less makes the label INVISIBLE, so the row keeps its space.
            if (duration > 0) {
                tv.text = ElapsedTime.FORMATTER.shortText(duration)
                tv.visibility = View.VISIBLE
            } else {
                tv.visibility = View.INVISIBLE
            }
            // The position is captured at bind time, and the notifyDataSetChanged after each move
            // rebinds every row, which keeps it current.
            holder.itemView.findViewById<View>(R.id.more)!!
                .setOnClickListener(QueueMenuClickListener(this, position, this@CurrentQueueListFragment))
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): QueueItemViewHolder {
            context = parent.context
            return QueueItemViewHolder(
                LayoutInflater.from(context).inflate(R.layout.current_queue_list_item, parent, false)
            )
        }
    }

    private companion object {
        const val DEFAULT_INDEX: Int = 0
    }
}
