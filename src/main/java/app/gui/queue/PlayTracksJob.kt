package app.gui.queue

import app.database.AppDatabaseAccess

/**
 * Clears the queue playlist, passes the supplied track ids (if any) to the
 * queue for that playlist, looks up the position of [startId], refreshes the
 * player's queue, selects that position (or the first one if not found) and
 * starts playback.
 */
suspend fun playTracks(trackIds: LongArray?, startId: Long) {
    val db = AppDatabaseAccess.database
    // Without a queue playlist nothing is cleared and playback is not touched.
    val qp = db.playlistDao().getQueuePlaylist() ?: return

    db.playlistTrackDao().clearPlaylist(qp.playlistId)
    trackIds?.let {
        db.playlistTrackDao().deleteTracksSuspend(it, qp.playlistId)
    }

    // A missing start track yields -1, which falls back to the first position below.
    val position = db.playlistTrackDao().indexOfTrack(qp.playlistId, startId) ?: -1
    // The service queue is refreshed before selecting a position, so the position refers to the
    // updated queue.
    app.playback.PlayerBridge.service?.refreshQueue()
    if (position >= 0) {
        app.playback.PlayerBridge.service?.setTrackByPosition(position, true, true)
    } else {
        app.playback.PlayerBridge.service?.setTrackByPosition(0, true, true)
    }
    app.playback.PlayerBridge.service?.play()
}
