/*
 * Looks up a stored playlist for the given playlist id, then builds a playlist fragment on the
 * main thread and hosts it in the home fragment. The fragment's arguments describe either that
 * stored playlist or an online one.
 */
package app.ui.handlers

import android.os.Bundle
import com.cydaria.MainActivity
import app.database.AppDatabaseAccess
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class OpenSearchPlaylistTask(
    private val playlistId: String?,
    private val activity: MainActivity,
    private val keyword: String?,
    private val autoStartPlayAll: Boolean,
) {
    suspend fun run() {
        val dbId = playlistId?.let { AppDatabaseAccess.findPlaylistIdForKeyword(it) }
        // A null playlistId, a failed lookup or a null result from refreshIfStale all give -1, so
        // a missing dbId yields id -1 and type 5.
        val finalId = dbId?.let { MainActivity.refreshIfStale(activity, it, null) } ?: -1L
        // -1 means no stored playlist was found
        val isOnline = finalId == -1L

        withContext(Dispatchers.Main) {
            val fragment = activity.createPlaylistFragment()
            val bundle = Bundle().apply {
                putString("keyword", keyword)
                // Type 5 marks the online case and type 1 the stored one; the other keys are the
                // same for both.
                putInt("type", if (isOnline) 5 else 1)
                putInt("sub_type", 17)
                putLong("id", finalId)
                putInt("searchType", 2)
                putString("playlistId", playlistId)
                putBoolean("autostartplayall", autoStartPlayAll)
            }
            fragment.arguments = bundle
            activity.homeFragment!!.setHostedFragment(fragment)
        }
    }
}
