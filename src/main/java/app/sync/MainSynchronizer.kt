/*
 * Keeps one shared synchronizer, created on first request; sync calls sync on each registered
 * Syncable in turn, suspending while each one runs.
 */
package app.sync

import kotlinx.coroutines.Job
import java.util.WeakHashMap

class MainSynchronizer {
    /**
     * Only the keys are used, and an entry drops out once its Syncable is not strongly reachable
     * elsewhere.
     */
    @JvmField
    val syncables: WeakHashMap<Syncable, Any?> = WeakHashMap()

    @JvmField
    var syncCount: Long = 0

    companion object {
        @JvmField
        var instance: MainSynchronizer? = null

        @JvmField
        var syncScope: Job? = null

        fun getInstance(): MainSynchronizer? {
            if (instance == null) instance = MainSynchronizer()
            return instance
        }

        suspend fun sync(force: Boolean) {
            val synchronizer = getInstance()!!
            for (syncable in synchronizer.syncables.keys) {
                syncable.sync()
            }
        }
    }
}
