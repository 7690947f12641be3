/*
 * Shows a dialog for putting the selected tracks into a playlist. It loads every playlist on the
 * calling coroutine, builds the fragment with two callbacks, then adds the fragment on the main
 * thread. The first callback hands the chosen entries to addTracksToPlaylist; the second asks for
 * a name and passes it to createPlaylist.
 */
package app.gui.queue

import android.app.Activity
import androidx.fragment.app.FragmentManager
import app.constants.AppDispatchers
import app.database.AppDatabaseAccess
import app.model2.HistoryEntry
import app.playlist.dialog.AddToPlaylistFragment
import app.ui.ToastDialogs
import com.cydaria.BaseApplication
import io.freemusic.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import android.text.InputType
import com.afollestad.materialdialogs.MaterialDialog

suspend fun addToPlayListDialog(
    activity: Activity,
    selectedIds: Collection<Long>,
    fragmentManager: FragmentManager
) {
    val allPlaylists = AppDatabaseAccess.database.playlistDao().getAll()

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
            val builder = MaterialDialog.Builder(activity)
            builder.title(R.string.new_playlist)
            // A single line of plain text.
            builder.inputType(InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_SUBJECT)
            builder.positiveText(R.string.ok)
            builder.input(null as CharSequence?, null) { _, input ->
                GlobalScope.launch(AppDispatchers.io) {
                    createPlaylist(input, activity, selectedIds)
                }
            }
            ToastDialogs.showDialog(BaseApplication.currentActivity, builder.build())
        }
    )

    withContext(Dispatchers.Main) {
        val transaction = fragmentManager.beginTransaction()
        // newInstance can yield null, in which case an empty transaction is committed; container
        // id 0 attaches the fragment to no view.
        dialog?.let { transaction.add(0, it, "") }
        transaction.commit()
    }
}
