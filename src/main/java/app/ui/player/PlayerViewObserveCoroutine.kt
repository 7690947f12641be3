package app.ui.player

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import app.constants.JamendoDownloadTask
import app.model.TrackItem
import com.cydaria.gui.mediabrowser.PlayerFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun playerViewObserveCoroutine(
    fragment: PlayerFragment,
    activity: FragmentActivity,
    item: TrackItem
) {
    val viewLifeScope = fragment.viewLifecycleOwner.lifecycleScope
    // The JamendoDownloadTask is added to the IO context as a context element; its callback
    // updates the indicator on the fragment.
    withContext(
        Dispatchers.IO,
        JamendoDownloadTask(item, viewLifeScope, activity) { state ->
            fragment.updateDownloadIndicator(state)
        }
    )
}
