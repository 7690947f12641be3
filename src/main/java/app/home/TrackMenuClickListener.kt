/*
 * Handles a track menu click by caseIndex: 0 opens the path directly, 1 runs the share fallback, 2
 * runs openTrackCoroutine, and other values run trackMenuDefaultCoroutine.
 */
package app.home

import android.view.View
import app.constants.AppDispatchers
import com.cydaria.MainActivity
import kotlinx.coroutines.launch

class TrackMenuClickListener(private val self: TrackListAdapter, private val caseIndex: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        when (caseIndex) {
            0 -> (self.context as MainActivity).openTrack(self.path!!)
            // Every case after 0 launches on the main dispatcher in the adapter's lifecycleScope,
            // so onClick returns before that case's work finishes.
            1 -> self.lifecycleScope.launch(AppDispatchers.main) {
                shareTrackFallbackCoroutine(self)
            }
            2 -> self.lifecycleScope.launch(AppDispatchers.main) {
                openTrackCoroutine(self)
            }
            else -> self.lifecycleScope.launch(AppDispatchers.main) {
                trackMenuDefaultCoroutine(self)
            }
        }
    }
}
