package app.gui.queue

import app.playback.PlayerBridge

/**
 * Builds the queue from a playlist and starts playback at the task's track index.
 */
class PlayTaskCoroutine(
    private val playlistId: Long?,
    private val source: AsyncTaskBase,
) {

    /**
     * The queue is rebuilt and the service refreshed before the index is read and applied, so the
     * position refers to the new queue; a missing service skips both calls.
     */
    suspend fun run() {
        QueuePlaylistHelper.buildQueueFromPlaylist(playlistId)
        PlayerBridge.service?.refreshQueue()
        val trackIndex = source.trackIndex()
        PlayerBridge.service?.setTrackByPosition(
            trackIndex, true, true
        )
    }
}
