package app.events

import com.cydaria.BaseApplication
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Posted on the EventBus after the track lists, the queue or a selection changed. The playlists
 * tab registers an instance as well: it receives those posts, reloads that tab and has the main
 * screen's menu prepared anew, as the tabs' selection actions follow the selection.
 */
class RefreshEvent {
    /**
     * MAIN mode delivers posts from background threads on the main thread, where views may be
     * touched.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRefresh(event: RefreshEvent) {
        // Without a main activity or playlists tab, nothing reloads.
        BaseApplication.mainActivity?.playlistsFragment?.refreshPlaylist()
        BaseApplication.mainActivity?.updateMenu()
    }
}
