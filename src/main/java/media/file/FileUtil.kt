/*
 * Removes media files from disk and from the database, then rebuilds the player's playlist. Also
 * tells whether a string points to something playable.
 */
package media.file

import app.database.AppDatabaseAccess
import app.playback.PlayerBridge
import app.playback.RebuildPlaylistContinuation
import java.io.File
import java.util.Locale
import kotlinx.coroutines.withContext

object FileUtil {

    suspend fun deleteMedia(url: String) {
        if (!File(url).exists())
            return

        val reconstruct = HashSet<String>()
        val deletedFolders = HashSet<String>()
        // The names returned for url are treated as file paths, and each one that exists is
        // deleted and recorded.
        val keys = AppDatabaseAccess.database.trackDao().getTagNames(url)
        for (key in keys) {
            val file = File(key)
            if (file.exists()) {
                val folder = file.parentFile
                file.delete()
                reconstruct.add(key)
                // Remove the parent folder once it is empty
                if (folder?.list()?.isEmpty() == true) {
                    folder.delete()
                    deletedFolders.add(folder.absolutePath)
                }
            }
        }

        // Remove the records of the deleted files
        if (reconstruct.isNotEmpty()) {
            AppDatabaseAccess.database.trackDao().deleteAllKeys(reconstruct)

            // Reconstruct playlist positions
            AppDatabaseAccess.reconstructPositions()
        }

        PlayerBridge.service?.let {
            // This runs only while a player service exists.
            withContext(it.coroutineScope, RebuildPlaylistContinuation(it, -1, null))
        }
    }

    fun isPlayableSource(url: String): Boolean {
        // all() is true on an empty string, so both "" and "  " give false.
        return if (url.all{ it.isWhitespace()}) {
            false
        } else {
            File(url).exists() || url.startsWith("content://") || url.lowercase(Locale.getDefault()).startsWith("http://") || url.lowercase(Locale.getDefault()).startsWith("https://")
        }
    }

}
