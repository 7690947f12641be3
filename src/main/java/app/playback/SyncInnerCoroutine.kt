/*
 * Runs a sync through MainSynchronizer, passing on the background flag.
 */
package app.playback

import app.sync.MainSynchronizer

suspend fun syncInnerCoroutine(background: Boolean) {
    MainSynchronizer.sync(background)
}
