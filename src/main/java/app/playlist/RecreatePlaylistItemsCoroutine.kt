/*
 * Reloads one playlist's tracks and rebuilds the fragment's list around a new adapter. The
 * playlist row and its tracks are read in the caller's context, through a query string that the
 * fragment builds. All view changes then run on the main dispatcher. A fresh adapter replaces
 * fragment.playlistAdapter and is wrapped by the recycler helper, then filled. A RefreshEvent
 * posted on the default EventBus lets subscribers react.
 */
package app.playlist

import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import animation.PlaylistItemAnimator
import org.greenrobot.eventbus.EventBus
import app.database.AppDatabaseAccess
import app.events.RefreshEvent
import io.freemusic.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.playlist.items.PlaylistItemsAdapter
import recycler.RecyclerAdapterHelper
import androidx.sqlite.db.SimpleSQLiteQuery

class RecreatePlaylistItemsCoroutine(
        private val playlistId: Long,
        private val fragment: PlaylistTabFragment,
        private val view: View?
) {

    suspend fun run() {
        val database = AppDatabaseAccess.database
        val playlist = database.playlistDao().getPlaylistById(playlistId)
        // An unknown playlist id leaves the screen untouched.
        if (playlist != null) {
            val query = SimpleSQLiteQuery(PlaylistTabFragment.buildPlaylistQuery(fragment, playlist))
            val tracks = database.trackDao().getTrackTags(query)
            withContext(Dispatchers.Main) {
                // When view is null, hiding the buttons and setting up the recycler are skipped,
                // but the adapter is still created, filled and announced.
                val pl_import_youtube_playlist_button = view?.findViewById<View>(R.id.pl_import_youtube_playlist_button)
                if (pl_import_youtube_playlist_button != null) {
                    pl_import_youtube_playlist_button.visibility = View.GONE
                }
                val pl_new_playlist_button = view?.findViewById<View>(R.id.pl_new_playlist_button)
                if (pl_new_playlist_button != null) {
                    pl_new_playlist_button.visibility = View.GONE
                }
                fragment.playlistAdapter = PlaylistItemsAdapter(fragment.viewLifecycleOwner.lifecycleScope, fragment, playlist)
                val recyclerView = view?.findViewById<RecyclerView>(R.id.playlist_recycler)
                recyclerView?.setHasFixedSize(true)
                val wrapperAdapter = RecyclerAdapterHelper()
                val wrappedAdapter = wrapperAdapter.wrap( fragment.playlistAdapter!!)
                recyclerView?.setLayoutManager(LinearLayoutManager(fragment.requireContext()))
                recyclerView?.setAdapter(wrappedAdapter)
                recyclerView?.setItemAnimator(PlaylistItemAnimator())
                // The helper is attached only when a recycler was found, yet finish() is called
                // either way.
                if (recyclerView != null) {
                    wrapperAdapter.attach(recyclerView)
                }
                wrapperAdapter.finish()
                // The items are cleared and refilled only after the wrapper is in place; a null
                // track result leaves the adapter empty.
                fragment.playlistAdapter!!.items.clear()
                if (tracks != null) {
                    fragment.playlistAdapter!!.items.addAll(tracks)
                }
                fragment.playlistAdapter!!.notifyDataSetChanged()
                EventBus.getDefault().post(RefreshEvent())
            }
        }
    }
}
