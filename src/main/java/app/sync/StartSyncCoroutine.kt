/*
 * Runs one inner sync round, then counts it on the shared synchronizer, creating that synchronizer
 * when it is absent.
 */
package app.sync

import app.playback.syncInnerCoroutine
import com.cydaria.BaseApplication

suspend fun startSyncCoroutine() {
    syncInnerCoroutine(false)
    if (MainSynchronizer.instance == null)
        MainSynchronizer.instance = MainSynchronizer()

    // The first call makes the count 1, so the sixteenth round is the first to hide the overlay,
    // and each later round hides it again.
    MainSynchronizer.instance?.syncCount = MainSynchronizer.instance?.syncCount?.plus(1) ?: 0

    if (MainSynchronizer.instance == null)
        MainSynchronizer.instance = MainSynchronizer()

    // After enough sync rounds the main activity's overlay is hidden
    if ((MainSynchronizer.instance?.syncCount ?: 0) > 15) {
        BaseApplication.mainActivity?.setOverlayVisible(false)
    }
}
