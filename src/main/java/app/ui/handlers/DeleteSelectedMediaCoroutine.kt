package app.ui.handlers

import app.util.AppHelpers

/**
 * Delete the selected media files.
 */
suspend fun DeleteSelectedMediaCoroutine(paths: List<String>, onDone: Runnable) {
    // The callback is passed along with the paths, so completion is reported by the helper, not
    // here.
    AppHelpers.instance.forEachSuspend(paths, onDone)
}
