/*
 * Removes the selected track ids from the playlist the adapter's listener points at, then rebuilds
 * the list from the database.
 */
package app.playlist

import app.database.AppDatabaseAccess

class DeleteSelectedItemCoroutine(
        private val selectedIds: Set<Long>,
        private val fragment: PlaylistTabFragment
) {

    suspend fun run() {
        // With no selection, no adapter or no listener, nothing is removed or rebuilt.
        val playlist = selectedIds.isNotEmpty() && fragment.playlistAdapter != null && fragment.playlistAdapter!!.listener != null
        if (playlist) {
            val playlist = fragment.playlistAdapter?.listener
            if (playlist != null) {
                // Removes the selected ids from the listener's playlist, then lists it again.
                AppDatabaseAccess.database.playlistTrackDao().removeItems(playlist.playlistId, selectedIds)
                RecreatePlaylistItemsCoroutine(playlist.playlistId, fragment, fragment.view).run()
            }
        }
    }
}
