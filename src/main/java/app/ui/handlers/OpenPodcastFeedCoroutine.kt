/*
 * Looks up the stored playlist id for a feed URL, then opens a playlist fragment for it in a
 * search-result tab. The lookup and staleness check run on the caller's dispatcher. Only the
 * Bundle and fragment work switch to the main thread.
 */
package app.ui.handlers

import android.os.Bundle
import app.database.AppDatabaseAccess
import com.cydaria.MainActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

class OpenPodcastFeedCoroutine(private val feedUrl: String?, private val activity: MainActivity, private val tabIndex: Int, completion: Continuation<*>? = null) :
    suspend (CoroutineScope) -> Unit {
    /**
     * Lets the object be passed where a suspending CoroutineScope block is expected.
     */
    override suspend fun invoke(scope: CoroutineScope) = run()
    suspend fun run() {
        val cacheId = if (feedUrl != null) {
            val existingId = AppDatabaseAccess.findPlaylistIdForKeyword(feedUrl)
            // A null from either call also falls through to -1.
            if (existingId != null) activity.refreshIfStale(existingId, null) else null
        } else null
        // -1 marks a feed without a stored playlist
        val id = cacheId ?: -1L
        val isExpired = id == -1L

        withContext(Dispatchers.Main) {
            val bundle = Bundle()
            bundle.putString("keyword", feedUrl)
            // Example: a null feedUrl gives id -1 and type 5.
            bundle.putInt("type", if (isExpired) 5 else 1)
            bundle.putInt("sub_type", 10)
            bundle.putLong("id", id)
            bundle.putInt("searchType", 11)
            bundle.putString("playlistId", feedUrl)
            val fragment =  activity.createPlaylistFragment()
            fragment.setArguments(bundle);
            activity.showSearchResultTab(tabIndex, fragment)
        }
    }
}
