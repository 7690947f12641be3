package app.sync

/** Registered in MainSynchronizer.syncables; each sync round calls sync() on every one of them. */
interface Syncable {
    /**
     * Suspending, so it must be called from the sync round's coroutine.
     */
    suspend fun sync()
}
