package lorravan

import app.constants.AppDispatchers
import app.gui.queue.AddToPlaylistCoroutine
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * Receives a track id from an album's track list and opens add-to-playlist for that one track.
 * Nothing happens once the fragment has lost its activity, track adapter or fragment manager.
 */
class ToastHelper(private val fragment: AlbumTabFragment) : (Long) -> Unit {
    override fun invoke(id: Long) {
        val activity = fragment.activity ?: return
        val adapter = fragment.selectionAdapter ?: return
        val fragmentManager = fragment.fragmentManager ?: return
        // GlobalScope: the job is not tied to the fragment's life. It uses the activity, adapter
        // and manager read above.
        GlobalScope.launch(AppDispatchers.main) {
            // A one-element set holding only the received id.
            AddToPlaylistCoroutine(activity, LinkedHashSet(setOf(id)), adapter, fragmentManager).run()
        }
    }
}
