/*
 * Repeats an action, waiting repeatInterval milliseconds after each run ends, until the job is
 * cancelled; an interval of zero or less runs the action once.
 */
package app.sync

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay

suspend fun CoroutineScope.launchPeriodicAsync(repeatInterval: Long, action: suspend () -> Unit) {
    if (repeatInterval > 0) {
        while (true) {
            // Stop once the scope's job has been cancelled
            if (coroutineContext[Job]?.isActive == false) {
                break
            }
            action()
            delay(repeatInterval)
        }
    } else action()
}
