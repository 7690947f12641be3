/*
 * Handles a track click by caseIndex: 0 opens the path through MainActivity.openTrack, 1 runs the
 * discover search inline, and other values call shareTrackCoroutine, which takes the same steps.
 */
package app.home

import android.view.View
import app.constants.AppDispatchers
import com.cydaria.MainActivity
import kotlinx.coroutines.launch

class TrackClickListener(private val self: TrackListAdapter, private val caseIndex: Int) : View.OnClickListener {
    override fun onClick(v: View) {

        when (caseIndex) {
            // A null path throws here.
            0 -> (self.context as MainActivity).openTrack(self.path!!)
            1 -> self.lifecycleScope.launch(AppDispatchers.main) {
                self.translateQuery()
                // This returns from the launch block only, ending the coroutine without a search.
                if (self.query == null) return@launch
                self.refreshTitle()
                self.query = self.query + ""
                (self.context as MainActivity).searchDiscover(self.query)
            }
            else -> self.lifecycleScope.launch(AppDispatchers.main) {
                shareTrackCoroutine(self)
            }
        }
    }
}
