/*
 * Opens a playlist search tab. It first resolves a stored keyword playlist for playlistId in the
 * caller's context, then switches to the main thread to build a playlist fragment with the search
 * arguments and host it in the home fragment.
 */
package app.ui.handlers

import android.os.Bundle
import androidx.fragment.app.Fragment
import app.database.AppDatabaseAccess
import com.cydaria.MainActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun searchPlaylistTabCoroutine(playlistId: String?, mainActivity: MainActivity, keyword: String?) {
    // -1 means no stored playlist was found; it stays -1 when playlistId is null or has no
    // database entry, and the fragment type is then 5 instead of 1.
    var playlistKeywordId: Long = -1
    if (playlistId != null) {
        val keywordId: Long? = AppDatabaseAccess.findPlaylistIdForKeyword(playlistId)
        if (keywordId != null) {
            playlistKeywordId = MainActivity.refreshIfStale(mainActivity, keywordId, playlistId)
        }
    }
    val isEmptySearch: Boolean = playlistKeywordId == -1L
    withContext(Dispatchers.Main) {
        val playlistFragment: Fragment = mainActivity.createPlaylistFragment()
        val args: Bundle = Bundle().apply {
            putString("keyword", keyword)
            putInt("type", if (isEmptySearch) 5 else 1)
            putLong("id", playlistKeywordId)
            putInt("searchType", 2)
            putString("playlistId", playlistId)
        }
        playlistFragment.arguments = args
        mainActivity.homeFragment!!.setHostedFragment(playlistFragment)
    }
}
