/*
 * Looks up a user-type playlist by name and either creates it or asks the user to confirm
 * replacing it. The lookup runs in the caller's context, and UI work switches to the main
 * dispatcher.
 */
package app.playlist

import androidx.lifecycle.lifecycleScope
import app.constants.AppDispatchers
import app.database.AppDatabaseAccess
import io.freemusic.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.types.PlaylistType
import app.ui.ToastDialogs

class CreateOrReplacePlaylistCoroutine(
        private val playlistName: String,
        private val fragment: PlaylistTabFragment
) {
    suspend fun run() {
        val existing = AppDatabaseAccess.database.playlistDao().getPlaylistByNameAndType(playlistName, PlaylistType.USER.toString())
        if (existing == null) {
            // With no match, creation is launched in the view lifecycle scope and is dropped if
            // the view goes away; run() refreshes without waiting for that launch to finish.
            fragment.viewLifecycleOwner.lifecycleScope.launch(AppDispatchers.Main) {
                CreatePlaylistCoroutine(playlistName, fragment).run()
            }
            withContext(Dispatchers.Main) {
                fragment.refreshPlaylist()
            }

        } else {
            withContext(Dispatchers.Main) {
                ToastDialogs.showConfirmDialog(
                        fragment.requireActivity(),
                        R.string.replace_existing_playlist,
                        PlaylistLoadCallback(fragment, playlistName, existing), null)
            }
        }
    }

}
