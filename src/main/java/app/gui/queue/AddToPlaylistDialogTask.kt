package app.gui.queue

import android.app.Activity
import androidx.fragment.app.FragmentManager
import app.constants.AppDispatchers
import app.database.AppDatabaseAccess
import app.model2.HistoryEntry
import app.playlist.dialog.AddToPlaylistFragment
import app.ui.DialogUtils
import com.cydaria.BaseApplication
import io.freemusic.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import r2.g_2

/**
 * Loads every playlist, then shows the picker; the query runs on the caller's dispatcher, and only
 * the fragment transaction switches to Main.
 */
suspend fun addToPlayListDialog(
    activity: Activity,
    selectedIds: Collection<Long>,
    fragmentManager: FragmentManager
) {
    val allPlaylists = AppDatabaseAccess.database.playlistDao().getAllPlaylists()

    val dialog = AddToPlaylistFragment.newInstance(
        allPlaylists,
        activity,
        { listSelected: ArrayList<HistoryEntry> ->
            GlobalScope.launch(AppDispatchers.io) {
                addTracksToPlaylist(selectedIds, listSelected, activity)
            }
        },
        {
            // Asks for the name of a new playlist and creates it with the selected tracks
            val builder = g_2.b_2(activity)
            builder.f(R.string.new_playlist)
            // Matches the 50-character limit that createPlaylist enforces on the entered name.
            builder.R = 49
            builder.d(R.string.ok)
            builder.b { _, input ->
                GlobalScope.launch(AppDispatchers.io) {
                    createPlaylist(input, activity, selectedIds)
                }
            }
            // Shown on the current activity, which need not be the one passed in.
            DialogUtils.showDialog(BaseApplication.currentActivity, g_2(builder))
        }
    )

    withContext(Dispatchers.Main) {
        val transaction = fragmentManager.beginTransaction()
        // A null dialog still commits an empty transaction.
        dialog?.let { transaction.add(0, it, "") }
        transaction.commit()
    }
}
