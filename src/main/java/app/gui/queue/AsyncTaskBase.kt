package app.gui.queue

import android.content.Context
import app.constants.AppDispatchers
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * A "play this playlist" task: [execute] rebuilds the queue from the playlist [getId] names and
 * starts playback at [trackIndex] off the UI thread (PlayTaskCoroutine), then hands that index to
 * [onPostExecute] on the main thread.
 */
abstract class AsyncTaskBase(@JvmField val context: Context) {

    /** The playlist whose tracks become the queue. */
    abstract fun getId(): Long?

    abstract fun getType(): Int

    /** The queue position playback starts at: the playlist's first track. */
    open fun trackIndex(): Int = 0

    /** Runs on the main thread after playback has started; [result] is the started index. */
    open fun onPostExecute(result: Any?) {
    }

    @OptIn(kotlinx.coroutines.DelicateCoroutinesApi::class)
    fun execute() {
        // GlobalScope ties the task to no lifecycle, so it runs on after the caller's screen goes
        // away.
        GlobalScope.launch(AppDispatchers.io) {
            PlayTaskCoroutine(getId(), this@AsyncTaskBase).run()
            // trackIndex runs on the io dispatcher, after PlayTaskCoroutine has returned.
            val index = trackIndex()
            // onPostExecute gets the index on the main thread only once run() has finished.
            withContext(Dispatchers.Main) { onPostExecute(index) }
        }
    }
}
