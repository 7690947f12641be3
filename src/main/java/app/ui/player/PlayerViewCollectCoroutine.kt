/*
 * Starts a track download bound to the fragment's view lifecycle and passes each reported state to
 * the fragment's download indicator; the class wraps this call for launch.
 */
package app.ui.player

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import app.constants.DownloadEngine
import app.model.TrackItem
import com.cydaria.gui.mediabrowser.PlayerFragment
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

suspend fun playerViewCollectCoroutine(
    fragment: PlayerFragment,
    activity: FragmentActivity,
    item: TrackItem
) {
    // This scope is cancelled when the fragment's view is destroyed, not when the fragment is, so
    // work launched in it ends with the view.
    val viewLifeScope = fragment.viewLifecycleOwner.lifecycleScope
    DownloadEngine.downloadTrack(viewLifeScope, activity, item) { state ->
        fragment.updateDownloadIndicator(state)
    }
}

/** The download as a coroutine body for launch; the completion argument of the callers' form is unused. */
class PlayerViewCollectCoroutine(
    private val fragment: PlayerFragment,
    private val activity: FragmentActivity,
    private val item: TrackItem,
    completion: Continuation<*>? = null
) : suspend (CoroutineScope) -> Unit {
    /**
     * The scope passed by launch is ignored, and the view lifecycle scope is used instead.
     */
    override suspend fun invoke(scope: CoroutineScope) = playerViewCollectCoroutine(fragment, activity, item)
}
