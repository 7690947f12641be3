package app.ui.handlers

import android.os.Bundle
import com.cydaria.MainActivity
import app.database.AppDatabaseAccess
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class OpenSoundCloudPlaylistTask(
    private val soundCloudId: String?,
    private val activity: MainActivity,
    private val keyword: String?,
    private val autoStartPlayAll: Boolean,
) {
    suspend fun run() {
        // A null soundCloudId is interpolated as the text null, so the lookup still runs, using
        // that key.
        val uri = "soundcloud://$soundCloudId"
        val dbId = AppDatabaseAccess.findPlaylistIdForKeyword(uri)
        // Unlike the plain search task, this passes soundCloudId as the third argument, and a null
        // anywhere falls back to -1.
        val finalId = dbId?.let { MainActivity.refreshIfStale(activity, it, soundCloudId) } ?: -1L
        // -1 means no stored playlist was found
        val isOnline = finalId == -1L

        withContext(Dispatchers.Main) {
            val fragment = activity.createPlaylistFragment()
            val bundle = Bundle().apply {
                putString("keyword", keyword)
                putInt("type", if (isOnline) 5 else 1)
                putInt("sub_type", 17)
                putLong("id", finalId)
                putInt("searchType", 6)
                // Built from the same template as the lookup key, so the fragment sees the same
                // string.
                putString("playlistId", "soundcloud://$soundCloudId")
                putBoolean("autostartplayall", autoStartPlayAll)
            }
            fragment.arguments = bundle
            activity.homeFragment!!.setHostedFragment(fragment)
        }
    }
}
