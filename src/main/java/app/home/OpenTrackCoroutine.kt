/*
 * Translates the adapter's query, then refreshes the title and passes the query to
 * MainActivity.performSearch; the class wraps this call as a coroutine block.
 */
package app.home

import com.cydaria.MainActivity
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

internal suspend fun openTrackCoroutine(self: TrackListAdapter) {
    self.translateQuery()
    // If translation leaves query null, the flow ends here, before the title refresh and the
    // search.
    if (self.query == null) return
    self.refreshTitle()
    (self.context as MainActivity).performSearch(self.query!!)
}

/** The launch-block form of [openTrackCoroutine] that the Java click listeners start. */
class OpenTrackCoroutine(private val self: TrackListAdapter, completion: Continuation<*>? = null) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = openTrackCoroutine(self)
}
