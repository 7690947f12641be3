/*
 * Loads all playlists from the database, then builds an add-to-playlist dialog on the main thread
 * and shows it through a fragment transaction. Picking an existing playlist launches
 * addSelectedTracksJob. The new-playlist action opens a text-input dialog whose result goes to
 * DialogButtonClickListener with the same selected ids.
 */
package app.gui.queue

import android.app.FragmentManager
import android.text.InputType
import com.cydaria.BaseApplication
import com.cydaria.MainActivity
import app.constants.AppDispatchers
import app.database.AppDatabaseAccess
import app.playlist.dialog.AddToPlaylistDialog
import com.afollestad.materialdialogs.MaterialDialog
import app.dispatch.DialogButtonClickListener
import io.freemusic.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.ui.ToastDialogs

suspend fun showPlaylistDialogJob(
    fragmentManager: FragmentManager,
    activity: MainActivity,
    selectedIds: Collection<Long>
) {
    AppDatabaseAccess.database.playlistDao().getAll().let { playlists ->
        withContext(Dispatchers.Main) {
            var addToPlaylistDialog: AddToPlaylistDialog? = null
            if (playlists != null) {
                addToPlaylistDialog = AddToPlaylistDialog().apply {
                    context = activity
                    items = ArrayList(playlists)
                    // The callback starts a new coroutine so the suspending job can run after this
                    // block has returned.
                    onSelected = { listSelected ->
                        GlobalScope.launch(AppDispatchers.main) {
                            addSelectedTracksJob(selectedIds, listSelected, activity)
                        }
                    }
                    // Names are added in the same order as items, so position i in both lists
                    // refers to the same playlist.
                    names = ArrayList()
                    for (playlist in playlists) {
                        names?.add(playlist.label)
                    }
                    onNewPlaylist = {
                        val builder = MaterialDialog.Builder(activity).apply {
                            title(R.string.new_playlist)
                            inputType(InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_SUBJECT)
                            positiveText(R.string.ok)
                            // The input has no hint and no prefilled text; the listener receives
                            // the activity, the selected ids and the literal 3.
                            input(
                                null as CharSequence?,
                                null,
                                DialogButtonClickListener(
                                    activity,
                                    selectedIds,
                                    3
                                )
                            )
                        }
                        val dialog = builder.build()
                        ToastDialogs.showDialogSafely(BaseApplication.mainActivity, dialog)
                    }
                }
            }
            val transaction = fragmentManager.beginTransaction()
            transaction.add(addToPlaylistDialog, "")
            // commitAllowingStateLoss adds the dialog even after the activity has saved its state,
            // where commit would throw; that change may then be lost on restore.
            transaction.commitAllowingStateLoss()
        }
    }
}
