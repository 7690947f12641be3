package app.ui.player

import androidx.fragment.app.FragmentActivity
import app.constants.JamendoDownloadTask
import app.model.TrackItem
import com.cydaria.gui.mediabrowser.PlayerFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

suspend fun playerViewObserveCoroutine(
    fragment: PlayerFragment,
    activity: FragmentActivity,
    item: TrackItem
) {
    val viewLifeScope = fragment.viewLifecycleOwner
    // The JamendoDownloadTask runs on the IO dispatcher; its callback updates the indicator on
    // the fragment.
    withContext(Dispatchers.IO) {
        JamendoDownloadTask(item, viewLifeScope, activity) { state ->
            fragment.updateDownloadIndicator(state)
        }.download()
    }
}

/**
 * The Jamendo download above as a coroutine body for launch (the callers' name for it); the
 * completion argument of the callers' form is unused.
 */
class JamendoTrackCoroutine(
    private val fragment: PlayerFragment,
    private val activity: FragmentActivity,
    private val item: TrackItem,
    completion: Continuation<*>? = null
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = playerViewObserveCoroutine(fragment, activity, item)
}
