package app.ui.player

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import app.constants.DownloadEngine
import app.model.TrackItem
import com.cydaria.gui.mediabrowser.PlayerFragment

suspend fun playerViewCollectCoroutine(
    fragment: PlayerFragment,
    activity: FragmentActivity,
    item: TrackItem
) {
    // Using the view lifecycle scope ties the download to the fragment's view.
    val viewLifeScope = fragment.viewLifecycleOwner.lifecycleScope
    DownloadEngine.download(viewLifeScope, activity, item) { state ->
        fragment.updateDownloadIndicator(state)
    }
}
