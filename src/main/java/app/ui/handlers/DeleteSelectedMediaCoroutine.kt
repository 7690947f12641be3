/*
 * Wraps a list of paths and a completion Runnable as a suspend function taking a CoroutineScope;
 * invoking it passes both to AppHelpers.forEachSuspend.
 */
package app.ui.handlers

import app.util.AppHelpers
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/**
 * Delete the selected media files.
 */
class DeleteSelectedMediaCoroutine(private val paths: List<String>, private val onDone: Runnable, completion: Continuation<*>? = null) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        AppHelpers.forEachSuspend(paths, onDone)
    }
}
