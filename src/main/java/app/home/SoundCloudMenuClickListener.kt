package app.home

import android.view.View
import app.constants.AppDispatchers
import com.cydaria.MainActivity
import kotlinx.coroutines.launch

class SoundCloudMenuClickListener(private val self: TrackListAdapter, private val caseIndex: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        when (caseIndex) {
            0 -> (self.context as MainActivity).searchOnline(self.path!!.replace("soundcloud://", ""))
            1 -> self.lifecycleScope.launch(AppDispatchers.main) {
                self.translateQuery()
                if (self.query == null) return@launch
                self.refreshTitle()
                self.query = "soundcloud://" + self.query
                (self.context as MainActivity).searchPlaylists(self.query!!)
            }
            else -> self.lifecycleScope.launch(AppDispatchers.main) {
                openTrackFallbackCoroutine(self)
            }
        }
    }
}
