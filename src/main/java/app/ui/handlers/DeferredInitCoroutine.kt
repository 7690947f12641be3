/*
 * Makes sure the queue playlist exists with one suspending database call.
 */
package app.ui.handlers

import app.database.AppDatabaseAccess

class DeferredInitCoroutine {
    suspend fun run() {
        AppDatabaseAccess.createQueuePlaylistIfNotExist()
    }
}
