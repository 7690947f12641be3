/*
 * Shows the activity's interstitial ad from a suspending caller by switching to the main
 * dispatcher.
 */
package app.ui.handlers

import com.cydaria.MainActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class LazyInitCoroutine(private val activity: MainActivity) {
    suspend fun run() {
        withContext(Dispatchers.Main) {
            activity.showInterstitialAd()
        }
    }
}
