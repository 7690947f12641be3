package app.tagger

import com.cydaria.BaseApplication
import com.cydaria.MainActivity

/**
 * After a library sync, reloads the library tabs that are showing (folders, artists, genres,
 * tracks). Nothing is reloaded without a live main activity; the activity, or null, is returned.
 * Must run on the main thread.
 */
fun updateMainActivity(): MainActivity? {
    val mainActivity = BaseApplication.getMainActivity()
    // A finishing or destroyed activity reloads nothing, but it is still returned.
    if (mainActivity != null && !mainActivity.isFinishing && !mainActivity.isDestroyed) {
        // Only resumed tabs reload. A tab that is not showing keeps its old data here.
        mainActivity.foldersFragment?.takeIf { it.isResumed }?.reload()
        mainActivity.artistsFragment?.takeIf { it.isResumed }?.reloadArtists()
        mainActivity.genresFragment?.takeIf { it.isResumed }?.refresh()
        mainActivity.tracksFragment?.takeIf { it.isResumed }?.reloadFilter()
    }
    return mainActivity
}
