/*
 * When the timer fires, it launches a pause of the service on its dispatcher and clears the sleep
 * timer duration and start.
 */
package app.playback

import androidx.lifecycle.lifecycleScope
import com.cydaria.playback.PlayerService
import kotlinx.coroutines.launch
import java.util.TimerTask

class SleepTimerTask(val service: PlayerService) : TimerTask() {
    override fun run() {
        service.lifecycleScope.launch(
            service.dispatcher,
            block = { service.pause() })
        PlayerService.sleepTimerDuration = -1
        PlayerService.sleepTimerStart = 0L
        service.resetTimers()
    }
}
