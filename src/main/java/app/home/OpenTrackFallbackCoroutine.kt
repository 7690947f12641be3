/*
 * Fallback open flow with the same steps as openTrackCoroutine: translate the query, stop on null,
 * refresh the title, then call MainActivity.performSearch.
 */
package app.home

import com.cydaria.MainActivity
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

internal suspend fun openTrackFallbackCoroutine(self: TrackListAdapter) {
    self.translateQuery()
    // A null query ends the flow before any title refresh or search.
    if (self.query == null) return
    self.refreshTitle()
    (self.context as MainActivity).performSearch(self.query!!)
}

/** The launch-block form of [openTrackFallbackCoroutine] that the Java click listeners start. */
class OpenTrackFallbackCoroutine(private val self: TrackListAdapter, completion: Continuation<*>? = null) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = openTrackFallbackCoroutine(self)
}
