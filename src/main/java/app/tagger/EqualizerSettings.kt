/*
 * Keeps the app's track table in line with the MediaStore. fullSync gathers every audio and video
 * file into a fresh SyncState, compares their paths with the names stored in the database, inserts
 * the new ones and deletes the vanished ones. It then notifies about new tracks and refreshes the
 * main activity on the main thread. EqualizerPreset watches MediaStore changes and triggers
 * fullSync.
 */
package app.tagger

import android.content.Context
import android.database.ContentObserver
import android.os.Handler
import app.constants.MediaLibraryQueries
import app.database.AppDatabaseAccess
import app.model.TrackInfo
import app.playback.FileObserverNotifier
import app.ui.handlers.AppHolder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.TreeMap
import java.util.TreeSet

/** Syncs the database files with the MediaStore files */
class EqualizerSettings {

    /**
     * Holds one sync's results. folders is a sorted set of every ancestor path. files maps each
     * path to its track, and a later entry for the same path replaces the earlier one.
     */
    class SyncState(context: Context) {
        @kotlin.jvm.JvmField
        val folders: TreeSet<String> = TreeSet()
        @kotlin.jvm.JvmField
        val files: TreeMap<String, TrackInfo> = TreeMap()
        @kotlin.jvm.JvmField
        val context: Context = context
    }

    fun fullSync(context: Context) {
        // Genres are refreshed on the calling thread, before the coroutine starts.
        MediaLibraryQueries.refreshGenres()
        GlobalScope.launch {
            val startTime = System.currentTimeMillis()
            val state = SyncState(context)

            withContext(Dispatchers.IO) {
                CollectFilesAndFolders(state).collectFilesAndFolders()
            }

            // timings and counts of the steps, currently not reported anywhere
            val collectEndTime = System.currentTimeMillis()
            val folderCount = state.folders.size
            val fileCount = state.files.size
            val syncStartTime = System.currentTimeMillis()

            val newTracks = syncMediaFiles(state.files)

            if (newTracks.isNotEmpty()) {
                FileObserverNotifier.showNewTracksNotification(context, newTracks.values)
            }

            val syncedFileCount = state.files.size
            val endTime = System.currentTimeMillis()

            withContext(Dispatchers.Main) {
                updateMainActivity()
            }
        }
    }

    /** Runs a full sync 2.5 seconds after the last MediaStore change. */
    class EqualizerPreset(
        val equalizerSettings: EqualizerSettings,
        val mHandler: Handler,
    ) : ContentObserver(mHandler), Runnable {
        override fun onChange(selfChange: Boolean) {
            // Removing the pending run first collapses a burst of changes into one sync. Without
            // it, each change would start its own sync.
            mHandler.removeCallbacks(this)
            mHandler.postDelayed(this, 2500)
        }

        override fun run() {
            equalizerSettings.fullSync(AppHolder.getInstance().applicationContext)
        }
    }

        /**
         * Example: database names {a, b} and media paths {b, c} give new files {c} and removed
         * {a}. An empty media map marks every database name as removed.
         */
        private suspend fun syncMediaFiles(allMediaFilesMap: TreeMap<String, TrackInfo>): Map<String, TrackInfo> {
            /** Database files  */
            val allMpo3FilesMap: Set<String> = AppDatabaseAccess.database.trackDao().getNames().toSet()

            // Collect the files which are not in the database yet.
            val filteredAllMediaFiles: MutableMap<String, TrackInfo> = allMediaFilesMap.toMutableMap()
            filteredAllMediaFiles.keys.removeAll(allMpo3FilesMap)
            val newFiles: Map<String, TrackInfo> = filteredAllMediaFiles.toMap()

            /** All the known files  */
            val allMediaFilesKeys = allMediaFilesMap.keys

            /** Files which are in the database but are not there anymore  */
            val removed: Set<String> =
                if (allMediaFilesKeys.isEmpty())
                {
                    allMpo3FilesMap.toSet()
                }
                else {
                    allMpo3FilesMap.filterNotTo(LinkedHashSet()) { file ->
                        allMediaFilesKeys.contains(file)}
                }

            // The new rows' ids go to the tracks, for the notification's "play all".
            AppDatabaseAccess.database.trackDao().insertTracks(newFiles.values)
                .zip(newFiles.values) { id, track -> track.id = id }

            // Only names absent from the media map are deleted, so rows just inserted for new
            // files are never in removed.
            AppDatabaseAccess.database.trackDao().deleteAllKeys(removed)

            // The returned tracks are the same objects whose ids were just set from insertTracks,
            // paired in iteration order. zip stops at the shorter sequence.
            return newFiles
        }
}
