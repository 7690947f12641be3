package app.tagger

import app.model.TrackInfo
import app.tagger.EqualizerSettings.SyncState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File

class CollectFilesAndFolders(val state: SyncState) {
    suspend fun collectFilesAndFolders() {
        // Clearing first means entries from an earlier pass cannot survive into this one.
        state.folders.clear()
        state.files.clear()

        val allFiles: MutableList<TrackInfo> = ArrayList()

        // collect audio tracks
        allFiles.addAll(
            withContext(Dispatchers.IO) {
                AllTracksLoader(
                    state.context
                ).load()
            }
        )
        // collect videos
        allFiles.addAll(
            withContext(Dispatchers.IO) {
                AllVideosLoader(
                    state.context
                ).load()
            }
        )

        // Videos come after audio, so a video whose path matches an audio track replaces it in
        // files, which are keyed by path.
        for (file in allFiles) {
            // collect parent path
            val parent = File(file.path).parent
            if (parent != null) {
                var tmp = parent
                do {
                    // Each pass drops the last segment. "/storage/emulated/0/Music" adds
                    // "/storage/emulated/0", "/storage/emulated" and "/storage". The empty string
                    // left by the leading slash is skipped.
                    tmp = tmp.substring(0, tmp.lastIndexOf("/"))
                    if (tmp.isNotEmpty()) {
                        state.folders.add(tmp)
                    }
                } while (tmp.contains("/"))
                // add the full parent path too
                state.folders.add(parent)
            }

            // collect files
            file.path?.let{ state.files[it] = file }

        }

    }
}
