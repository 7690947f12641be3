/*
 * Deletes the given ids through the database access object and, when files are removed too,
 * rebuilds the player service's playlist within the service's coroutine context.
 */
package app.playlist

import app.database.AppDatabaseAccess
import kotlinx.coroutines.withContext
import app.playback.PlayerBridge
import app.playback.RebuildPlaylistContinuation

class DeleteSelectedItemsCoroutine(
        private val ids: LongArray,
        private val removeFiles: Boolean
) {
    suspend fun run() {
        AppDatabaseAccess.deleteAll(ids)
        if (removeFiles) {
            val service = PlayerBridge.service
            // If no player service is running, the rebuild is skipped and only the deletion
            // happens.
            if (service != null) {
                withContext(service.coroutineScope) {
                    RebuildPlaylistContinuation(service, -1).run()
                }
            }
        }
    }
}
