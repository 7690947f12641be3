package app.gui.queue

import app.database.AppDatabaseAccess
import app.model2.Playlist
import app.model.TrackItem
import app.playback.PlayerBridge.service as playerService
import androidx.sqlite.db.SimpleSQLiteQuery
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import app.types.PlaylistType
import app.ui.handlers.AppHolder
import io.freemusic.R
import java.util.Date
import media.parse.SelectableAdapter

object QueuePlaylistHelper {

    suspend fun appendTrackIds(trackIds: Collection<Long>, startIndex: Int, queuePlaylist: Playlist) {
        var index = 0
        for (trackId in trackIds) {
            val adapter = AppDatabaseAccess.database.playlistTrackDao()
            // Positions start one past startIndex and rise by one per id, in iteration order; with
            // startIndex 4 and three ids they land at 5, 6 and 7.
            adapter.insertTrack(queuePlaylist.playlistId, trackId, (index + startIndex + 1).toLong())
            index++
        }
    }

    suspend fun appendTrackIdArray(trackIds: LongArray, startIndex: Int, queuePlaylist: Playlist) {
        for (i in trackIds.indices) {
            val adapter = AppDatabaseAccess.database.playlistTrackDao()
            // Same numbering as appendTrackIds: element i goes to position startIndex + i + 1.
            adapter.insertTrackAt(
                (startIndex + i + 1).toLong(),
                queuePlaylist.playlistId,
                trackIds[i]
            )
        }
    }

    suspend fun addTrackIdArray(trackIds: LongArray, playlistId: Long) {
        for (id in trackIds) {
            val adapter = AppDatabaseAccess.database.playlistTrackDao()
            adapter.appendTrack(playlistId, id)
        }
    }

    /**
     * Replaces the content of the queue with the tracks of the given playlist.
     */
    suspend fun buildQueueFromPlaylist(sourcePlaylistId: Long?): Boolean {
        val queuePlaylist = AppDatabaseAccess.database.playlistDao().getQueuePlaylist()
        if ((sourcePlaylistId == null) || (queuePlaylist == null)) {
            return false
        }
        // Ids are read before the queue is cleared, so a source that is itself the queue still
        // yields its tracks.
        val trackIds = AppDatabaseAccess.database.playlistTrackDao().getMediaIds(sourcePlaylistId)
        AppDatabaseAccess.database.playlistTrackDao().clearPlaylist(queuePlaylist.playlistId)
        AppDatabaseAccess.database.playlistTrackDao().insertTracks(trackIds, queuePlaylist.playlistId)
        return true
    }

    /**
     * Replaces the content of the target playlist with the tracks of the queue.
     */
    suspend fun copyTracksFromQueueToPlaylist(targetPlaylistId: Long, targetPlaylist: Playlist?): Boolean {
        val queuePlaylist = AppDatabaseAccess.database.playlistDao().getQueuePlaylist()
        if ((targetPlaylist == null) || (targetPlaylistId < 0) || (queuePlaylist == null)) {
            return false
        }
        val musicRepo = AppDatabaseAccess.database.trackDao()
        // A null result from the repository is treated as an empty queue, so the target playlist
        // is still cleared and left empty.
        val tracks = musicRepo.getPlaylistsFor(SimpleSQLiteQuery(queuePlaylist.buildQuery().toString())) ?: emptyList()
        val trackIds = tracks.map { it.id }
        // The clear uses targetPlaylist's own id while the insert uses targetPlaylistId; both must
        // name the same playlist.
        AppDatabaseAccess.database.playlistTrackDao().clearPlaylist(targetPlaylist.playlistId)
        AppDatabaseAccess.database.playlistTrackDao().insertTracks(trackIds, targetPlaylistId)
        return true
    }

    suspend fun fillPlaylist(trackIds: Collection<Long?>, sourcePlaylistId: Long) {
        for (trackId in trackIds) {
            // Null ids are skipped rather than failing the whole fill.
            if (trackId != null) {
                val playbackQueue = AppDatabaseAccess.database.playlistTrackDao()
                playbackQueue.appendTrack(sourcePlaylistId, trackId)
            }
        }
    }

    /**
     * Play list of track IDs.
     */
    suspend fun playTracks(trackIds: Collection<Long>) {
        val queue = AppDatabaseAccess.database.playlistDao().getQueuePlaylist() ?: return
        AppDatabaseAccess.database.playlistTrackDao().clearPlaylist(queue.playlistId)
        AppDatabaseAccess.database.playlistTrackDao().insertTracks(trackIds.toList(), queue.playlistId)
        // With no player service the queue is still rebuilt, but nothing is refreshed or played.
        playerService?.refreshQueue()
        playerService?.setTrackByPosition(0, true, true)
    }

    /**
     * Play a specific track from a list of track ids.
     * @param trackIds List of track ids to load into the queue.
     * @param trackId Specific track id to play/make current.
     */
    suspend fun playTracksAt(trackIds: List<Long>?, trackId: Long) {
        // Returns without touching the queue or the player when no queue playlist exists.
        val queue = AppDatabaseAccess.database.playlistDao().getQueuePlaylist() ?: return
        AppDatabaseAccess.database.playlistTrackDao().clearPlaylist(queue.playlistId)
        // A null list leaves the queue empty after the clear.
        if (trackIds != null) {
            AppDatabaseAccess.database.playlistTrackDao().insertTracks(trackIds.toList(), queue.playlistId)
        }
        // The index is looked up after the insert, so it is the track's position in the rebuilt
        // queue; a missing track falls back to the first entry.
        val index = AppDatabaseAccess.database.playlistTrackDao().indexOfTrack(queue.playlistId, trackId) ?: -1
        // The player re-reads the queue before a position is set, so the index refers to the new
        // contents.
        playerService?.refreshQueue()
        if (index >= 0) {
            playerService?.setTrackByPosition(index, true, true)
        } else {
            playerService?.setTrackByPosition(0, true, true)
        }
        playerService?.play()
    }

    /**
     * Play a list of track items.
     */
    suspend fun playTrackList(trackIds: List<TrackItem>?) {
        // A null list gives an empty queue, since playTracks still clears it.
        val trackIdList = buildList {
            trackIds?.forEach {
                add(it.id)
            }
        }
        playTracks(trackIdList)
    }

    /**
     * Play a list of track ids.
     */
    suspend fun playTrackIds(trackIds: LongArray?) {
        val queue = AppDatabaseAccess.database.playlistDao().getQueuePlaylist() ?: return
        AppDatabaseAccess.database.playlistTrackDao().clearPlaylist(queue.playlistId)
        if (trackIds != null) {
            AppDatabaseAccess.database.playlistTrackDao().insertTracksByIds(trackIds, queue.playlistId)
        }
        playerService?.refreshQueue()
        playerService?.setTrackByPosition(0, true, true)
        playerService?.play()
    }

    /** Shows the add-to-playlist dialog for the given track ids. */
    suspend fun addToPlaylist(
        activity: FragmentActivity,
        ids: Collection<Long>,
        adapter: SelectableAdapter,
        fragmentManager: FragmentManager
    ) = AddToPlaylistCoroutine(activity, ids, adapter, fragmentManager).run()

    /**
     * Creates an empty user playlist named after the current date, as "play as playlist" in the
     * tracks tab does, and returns the stored row.
     */
    suspend fun createTemporaryPlaylist(): Playlist {
        val name = AppHolder.getInstance().getString(R.string.playlist) + " " + Date(System.currentTimeMillis())
        val dao = AppDatabaseAccess.database.playlistDao()
        dao.insertPlaylist(Playlist(name = name, type = PlaylistType.USER.toString()))
        return dao.getPlaylistByNameAndType(name, PlaylistType.USER.toString())!!
    }

    /** Replaces the queue with the tracks of the playlist and plays it from the first track. */
    suspend fun playPlaylist(playlist: Playlist) {
        if (!buildQueueFromPlaylist(playlist.playlistId)) return
        playerService?.refreshQueue()
        playerService?.setTrackByPosition(0, true, true)
        playerService?.play()
    }

    /** Replaces the queue with the given track ids and plays them. */
    suspend fun fillPlaylistIds(trackIds: LongArray) = playTrackIds(trackIds)

    /** Inserts the tracks after the current one (see the top-level [app.gui.queue.playNext]). */
    suspend fun playNext(trackIds: LongArray, adapter: SelectableAdapter) =
        app.gui.queue.playNext(trackIds, adapter)

    /** Appends the tracks to the queue (see the top-level [app.gui.queue.addToQueue]). */
    suspend fun addToQueue(trackIds: LongArray, adapter: SelectableAdapter) =
        app.gui.queue.addToQueue(trackIds, adapter)
}
