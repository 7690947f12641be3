/*
 * Saves a history bookmark through the player service each time a Timer fires this task, on the
 * timer's thread.
 */
package app.playback;

import com.cydaria.playback.PlayerService;

import java.util.TimerTask;

public final class ServiceTimerTask extends TimerTask {
    public final PlayerService service;

    public ServiceTimerTask(PlayerService service) {
        this.service = service;
    }

    @Override
    public final void run() {
        service.saveHistoryBookmark();
    }
}
