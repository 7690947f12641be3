package app.home

import com.cydaria.MainActivity
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

internal suspend fun soundCloudOpenCoroutine(self: TrackListAdapter) {
    self.translateQuery()
    if (self.query == null) return
    self.refreshTitle()
    self.query = "soundcloud://" + self.query
    (self.context as MainActivity).searchPlaylists(self.query!!)
}

/** The launch-block form of [soundCloudOpenCoroutine] that the Java click listeners start. */
class SoundCloudOpenCoroutine(private val self: TrackListAdapter, completion: Continuation<*>? = null) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = soundCloudOpenCoroutine(self)
}
