package app.dispatch

import android.view.MenuItem
import androidx.appcompat.widget.PopupMenu
import androidx.fragment.app.FragmentActivity
import app.constants.AppDispatchers
import app.gui.queue.createPlaylistFromInputJob
import app.model2.PlaylistInfo
import app.playlist.CreateOrReplacePlaylistCoroutine
import app.playlist.PlaylistTabFragment
import app.ui.player.PlaylistCreateTask
import app.zendelin.ZendeLinAdapter
import app.zendelin.playGenreOffsets
import com.afollestad.materialdialogs.MaterialDialog
import com.cydaria.MainActivity
import com.cydaria.gui.mediabrowser.PlayerFragment
import io.freemusic.R
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * One listener for four callers, picked by kind; host and owner are cast per kind, so a wrong
 * pairing throws ClassCastException.
 * - 1: the player's "new playlist" name dialog (host PlayerFragment, owner its activity): the
 *   typed name becomes a user playlist holding the current queue (PlaylistCreateTask).
 * - 2: the genre row's popup menu (host ZendeLinAdapter, owner the PlaylistInfo).
 * - 3: the "new playlist" name dialog of the add-to-playlist picker (host MainActivity, owner the
 *   selected track ids): the typed name becomes a user playlist holding those tracks.
 * - 4: the playlists tab's "new playlist" name dialog (host its activity, owner the
 *   PlaylistTabFragment): an empty user playlist of that name, or a prompt to replace one.
 */
class DialogButtonClickListener(
    val host: Any,
    val owner: Any,
    val kind: Int,
) : MaterialDialog.InputCallback, PopupMenu.OnMenuItemClickListener {

    @OptIn(kotlinx.coroutines.DelicateCoroutinesApi::class)
    override fun onInput(dialog: MaterialDialog, input: CharSequence) {
        // Kind 2 only comes through onMenuItemClick. Any kind not listed ignores the input.
        when (kind) {
            1 -> {
                val task = PlaylistCreateTask(input, host as PlayerFragment, owner as FragmentActivity)
                // GlobalScope keeps the work running after the dialog or fragment goes.
                // AppDispatchers.main runs on IO threads.
                GlobalScope.launch(AppDispatchers.main) { task.run() }
            }
            3 -> {
                // Host and owner are cast here, so a wrong pairing throws before any work is
                // launched.
                val activity = host as MainActivity
                @Suppress("UNCHECKED_CAST")
                val selectedIds = owner as Collection<Long>
                // The input is read in the coroutine, after the dialog has closed.
                GlobalScope.launch(AppDispatchers.main) { createPlaylistFromInputJob(input, activity, selectedIds) }
            }
            4 -> {
                val fragment = owner as PlaylistTabFragment
                // background is the IO dispatcher wrapped as an Executor.
                GlobalScope.launch(AppDispatchers.background) { CreateOrReplacePlaylistCoroutine(input.toString(), fragment).run() }
            }
        }
    }

    /** The genre row's popup (R.menu.menu_genre_tab): "Play all" plays the genre's tracks. */
    override fun onMenuItemClick(item: MenuItem?): Boolean {
        // Another item, or another kind, returns false so the menu can handle it.
        if (kind == 2 && item?.itemId == R.id.mna_play_all) {
            // Cast only on kind 2; for other kinds owner is never read here.
            val genre = owner as PlaylistInfo
            (host as ZendeLinAdapter).lifecycleOwner.launch(AppDispatchers.main) { playGenreOffsets(genre) }
            return true
        }
        return false
    }
}
