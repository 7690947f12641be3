/*
 * Imports fetched YouTube playlists into the local database and then shows the result. Each remote
 * playlist is matched to a local one through its id, which is stored as additionalInfo. A missing
 * playlist is created, and the local playlist's tracks are replaced by the entries resolved from
 * the fetched track list. After all playlists are processed, the main thread shows a toast,
 * refreshes the playlists fragment if it is visible, and switches the pager tab.
 */
package app.ui.handlers

import android.widget.Toast
import com.cydaria.MainActivity
import com.cydaria.yt.YouTubePlayList
import app.constants.AppInfo
import app.constants.Pair2
import app.database.AppDatabaseAccess
import io.freemusic.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.model2.Playlist
import app.youtube.playlist.YouTubeTrack
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/**
 * Implements suspend (CoroutineScope) -> Unit, so an instance can be handed straight to a
 * coroutine builder; invoke ignores the scope.
 */
internal class StorePlaylistsTask(
    private val playlists: ArrayList<Pair2<YouTubePlayList, ArrayList<YouTubeTrack>>>,
    private val activity: MainActivity,
    completion: Continuation<*>? = null
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = run(playlists, activity)

    /**
     * Database calls run on whatever dispatcher invokes this; only the final UI block switches to
     * Main.
     */
    suspend fun run(playlists: ArrayList<Pair2<YouTubePlayList, ArrayList<YouTubeTrack>>>, activity: MainActivity) {
        if (AppInfo.isDebugBuild) {
            val tag = MainActivity.TAG
            val size = playlists.size
        }
        for (playlist in playlists) {
            var playlistLocalId: Long? = null
            val isPlaylistExists = playlist.first.id
                    ?.let { AppDatabaseAccess.database.playlistDao().getIdByAdditionalInfo(it) != null }
            // Comparing with false skips insertion both when the playlist exists and when its id
            // is null, since isPlaylistExists is then null. A null name also skips it.
            if (false == isPlaylistExists) {
                val playlistId2 = playlist.first.id
                if (playlistId2 != null) {
                    val name = playlist.first.name
                    val localPlaylist = if (name != null) {
                        Playlist(name = name, art = playlist.first.thumbnailUrl ?: "", additionalInfo = playlistId2)
                    } else {
                        null
                    }
                    if (localPlaylist != null) {
                        playlistLocalId = AppDatabaseAccess.database.playlistDao().insertPlaylist(localPlaylist)
                    }
                }
            }
            // The playlist is looked up again so newly inserted and existing playlists are handled
            // alike; clearing first makes a re-import replace the tracks rather than append to
            // them.
            val isLocalPlaylistExists = playlist.first.id?.let { AppDatabaseAccess.database.playlistDao().getIdByAdditionalInfo(it) }
            val isLocalPlaylistExists2 = isLocalPlaylistExists
            if (isLocalPlaylistExists2 != null) {
                AppDatabaseAccess.database.playlistTrackDao().clearPlaylist(isLocalPlaylistExists2)
            }
            val entryList = AppDatabaseAccess.database.trackDao().resolveEntryList(playlist.second)
            for (entry in entryList) {
                // Without a local playlist the resolved entries are discarded; otherwise they are
                // appended in the order resolveEntryList returns them.
                if (isLocalPlaylistExists2 != null) {
                    AppDatabaseAccess.database.playlistTrackDao().appendTrack(isLocalPlaylistExists2, entry.id)
                }
            }
        }
        withContext(Dispatchers.Main) {
            Toast.makeText(activity, R.string.imported, 0).show()
            val playlistsFragment = activity.playlistsFragment
            // The fragment is refreshed only when it is currently visible.
            if (playlistsFragment != null && playlistsFragment.isVisible) {
                val playlistsFragment2 = activity.playlistsFragment
                playlistsFragment2?.refreshPlaylist()
            }
            // viewPager must be set by this point; !! throws otherwise.
            val viewPager = activity.viewPager!!
            viewPager.setCurrentItem(AppHolder.instance.getTabIndices().get(5))
        }
    }
}
