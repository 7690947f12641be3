/*
 * Opens a picker for adding the given ids to a playlist. It loads every playlist on the caller's
 * dispatcher, builds an AddToPlaylistFragment with two callbacks, then adds the fragment on the
 * main thread. The first callback fills the chosen playlist, refreshes the playlists screen,
 * clears the adapter's selection and posts a RefreshEvent. The second callback asks for a name and
 * hands it to CreatePlaylistCoroutine with the same ids. Both callbacks launch in GlobalScope, so
 * cancelling the caller of run() does not cancel their work.
 */
package app.gui.queue

import android.text.InputType
import android.view.View
import android.widget.EditText
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import app.constants.AppDispatchers
import app.database.AppDatabaseAccess
import app.events.RefreshEvent
import app.model2.HistoryEntry
import app.playlist.dialog.AddToPlaylistFragment
import com.afollestad.materialdialogs.MaterialDialog
import app.ui.ToastDialogs
import com.cydaria.BaseApplication
import com.cydaria.MainActivity
import io.freemusic.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import media.parse.SelectableAdapter
import org.greenrobot.eventbus.EventBus

/**
 * Shows the dialog for adding the given ids to an existing playlist or to a new one.
 */
class AddToPlaylistCoroutine(
    private val activity: FragmentActivity,
    private val ids: Collection<Long>,
    private val adapter: SelectableAdapter,
    private val fragmentManager: FragmentManager
) {

    suspend fun run() {
                // The DAO is called without a context switch, so it runs on whatever dispatcher
                // invoked run().
                val list = AppDatabaseAccess.database.playlistDao().getAll();
                val fragment = AddToPlaylistFragment.newInstance(
                    list,
                    activity,
                    { listSelected: ArrayList<HistoryEntry> ->
                        GlobalScope.launch(AppDispatchers.main) {
                            // Only the first selected entry is used, and its timestamp is the
                            // value passed to fillPlaylist; an empty selection makes
                            // listSelected[0] throw.
                            QueuePlaylistHelper.fillPlaylist(
                                ids,
                                listSelected[0].timestamp
                            )
                            // This block is reached only after fillPlaylist returns, so the
                            // refreshed views see the rows it wrote.
                            withContext(Dispatchers.Main) {
                                if (activity is MainActivity) {
                                    val mainActivity = activity
                                    // The playlists screen is refreshed only when its fragment
                                    // exists and is added.
                                    if (mainActivity.playlistsFragment?.isAdded == true) {
                                        mainActivity.playlistsFragment?.refreshPlaylist()
                                    }
                                }
                                // The selection is cleared before notifyDataSetChanged so that the
                                // redraw shows no selected items.
                                adapter.clearSelection()
                                adapter.notifyDataSetChanged()
                                // Posted to every EventBus subscriber of RefreshEvent, not only to
                                // this adapter.
                                EventBus.getDefault().post(RefreshEvent())
                            }
                        }
                        // Without this line the lambda would end on the Job from launch, so Unit
                        // is returned explicitly.
                        Unit
                    },
                    {
                        val builder1 =
                            MaterialDialog.Builder(activity)
                        builder1.title(R.string.new_playlist)
                        builder1.inputType(InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_SUBJECT)
                        builder1.positiveText(R.string.ok)
                        // The dialog has no hint and no prefilled text, and each confirmed entry
                        // starts its own CreatePlaylistCoroutine.
                        builder1.input(null as CharSequence?, null) { _, text ->
                            GlobalScope.launch(AppDispatchers.main) {
                                CreatePlaylistCoroutine(
                                    text,
                                    activity,
                                    ids
                                ).run()
                            }
                        }
                        // The dialog is shown through BaseApplication.mainActivity, not through
                        // the activity passed to this class.
                        ToastDialogs.showDialogSafely(
                            BaseApplication.mainActivity,
                            builder1.build()
                        )
                        Unit
                    })
                withContext(Dispatchers.Main) {
                    val fragmentTransaction =
                        fragmentManager.beginTransaction()
                    // If newInstance returns null, the transaction still commits, but it has
                    // nothing to add.
                    if (fragment != null) {
                        // A container id of 0 adds the fragment without placing it in any view
                        // container, and it is tagged with an empty string.
                        fragmentTransaction.add(
                            0,
                            fragment,
                            ""
                        )
                    }
                    fragmentTransaction.commit()
                }
            }
}
