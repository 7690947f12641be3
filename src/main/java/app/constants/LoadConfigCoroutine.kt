/*
 * Runs FetchRemoteConfig on the background dispatcher with a 2.5 s limit. If that run does not
 * return true, it calls whenFailed and retries once with a 5 s limit, then calls whenLoaded
 * whatever the retry returned. Both callbacks run on every path, and only their order differs.
 */
package app.constants

import android.os.Build
import com.cydaria.MainActivity
import com.cydaria.components.options.Options
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull

internal class LoadConfigCoroutine(
    private val activity: MainActivity,
    private val whenLoaded: suspend () -> Unit,
    private val whenFailed: suspend () -> Unit
) {
    suspend fun run() {
        // pip is true only on API 26 and above when the overlay permission is missing.
        Options.pip = !AppUtil.canDrawOverlay(activity) && Build.VERSION.SDK_INT >= 26
        val first = withTimeoutOrNull(2500L) {
            withContext(AppDispatchers.background) {
                FetchRemoteConfig(activity, 2500L).run()
            }
        }

        // A failed or timed-out first attempt is retried once with a longer timeout
        if (first != true) {
            whenFailed()
            withTimeoutOrNull(5000L) {
                withContext(AppDispatchers.background) {
                    FetchRemoteConfig(activity, 5000L).run()
                }
            }
            whenLoaded()
            return
        }

        // On first-attempt success, whenLoaded runs before whenFailed.
        whenLoaded()
        whenFailed()
    }
}
