package app.sync

import app.util.FileUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

suspend fun CoroutineScope.launchPeriodicAsync(repeatInterval: Long, action: suspend () -> Unit) {
    // A zero or negative interval runs the action once instead of looping.
    if (repeatInterval > 0) {
        while (true) {
            // Stop once the scope's job has been cancelled
            if (coroutineContext[Job]?.isActive == false) {
                break
            }
            action()
            // The pause follows each action, so the first run starts immediately.
            FileUtils.delayFor(repeatInterval)
        }
    } else action()
}
