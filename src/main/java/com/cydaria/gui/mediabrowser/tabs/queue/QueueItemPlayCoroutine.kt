package com.cydaria.gui.mediabrowser.tabs.queue

import com.cydaria.gui.mediabrowser.tabs.queue.CurrentQueueListFragment.QueueAdapter
import app.playback.PlayerBridge

suspend fun QueueAdapter.playQueueItem(position: Int) {
    val item = items[position]
    // Plays by queue index. The second argument is true when playback is currently stopped.
    PlayerBridge.playFromIndex(item.position, !PlayerBridge.isPlaying())
}
