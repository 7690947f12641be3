/*
 * Scrolls the queue fragment's list to the player's current index on the main thread, or to -1
 * when there is no service.
 */
package app.queue

import com.cydaria.gui.mediabrowser.tabs.queue.CurrentQueueListFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.playback.PlayerBridge

suspend fun scrollQueueAction(frag: CurrentQueueListFragment) {
    val progress = PlayerBridge.service?.currentIndex ?: -1
    withContext(Dispatchers.Main) {
        frag.recyclerView!!.scrollToPosition(progress)
    }
}
