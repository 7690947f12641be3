package com.cydaria.gui.mediabrowser.tabs.queue

import com.cydaria.gui.mediabrowser.tabs.queue.CurrentQueueListFragment.QueueAdapter
import app.playback.PlayerBridge

suspend fun QueueAdapter.playQueueItemFromMenu(position: Int) {
    val tmp = items[position]
    // Same call as the row tap: the queue index, plus whether playback is stopped.
    PlayerBridge.playFromIndex(tmp.position, !PlayerBridge.isPlaying())
}
