package app.home

import android.view.View
import app.constants.AppDispatchers
import com.cydaria.MainActivity
import kotlinx.coroutines.launch

class SoundCloudTrackClickListener(private val self: TrackListAdapter, private val caseIndex: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        when (caseIndex) {
            0 -> (self.context as MainActivity).searchOnline(self.path!!.replace("soundcloud://", ""))
            1 -> self.lifecycleScope.launch(AppDispatchers.main) {
                // Each click builds a new PlaylistOpener.
                PlaylistOpener(self).open()
            }
            else -> self.lifecycleScope.launch(AppDispatchers.main) {
                shareTrackCoroutine(self)
            }
        }
    }
}
