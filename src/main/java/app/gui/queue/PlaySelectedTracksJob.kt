/*
 * Hands the selected track ids to QueuePlaylistHelper.playTracks, then on the main thread clears
 * the adapter's selection, redraws it and posts a refresh event.
 */
package app.gui.queue

import app.events.RefreshEvent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import media.parse.SelectableAdapter
import org.greenrobot.eventbus.EventBus

suspend fun playSelectedTracks(trackIds: Collection<Long>, adapter: SelectableAdapter) {
    app.gui.queue.QueuePlaylistHelper.playTracks(trackIds)
    // Runs only after the helper call has returned.
    withContext(Dispatchers.Main) {
        adapter.clearSelection()
        adapter.notifyDataSetChanged()
        EventBus.getDefault().post(RefreshEvent())
    }
}
