/*
 * Runnable that performs one of three deferred actions, chosen by type, on a stored target. It
 * shows a long toast from a MainActivity, pushes a track state for the current track to a
 * PlayerService's playback session, or passes an int state to a PlayerBridge's player. The
 * two-argument constructor always selects the bridge path. With the three-argument one, the caller
 * must pair type 0 with a MainActivity and type 1 with a PlayerService so the casts in run()
 * succeed.
 */
package app.ui;

import android.content.ContextWrapper;
import android.widget.Toast;

import app.constants.AppInfo;
import app.webplayer.PlayerBridge;
import com.cydaria.MainActivity;
import com.cydaria.playback.PlayerService;
import kotlin.jvm.internal.Intrinsics;

import scrobbling.PlaybackController;

public final class ActionRunnable implements Runnable {
    // Selects what run() does: 0 shows a toast, 1 updates the playback session, otherwise forwards to the player bridge.
    public final int type;
    /**
     * Cast in run() to the class the type requires; a target of the wrong class throws
     * ClassCastException.
     */
    public final Object target;
    /**
     * Its meaning depends on type: a string resource id for the toast, a 0-to-2 selector for the
     * track state, or the raw state passed to the player.
     */
    public final int value;

    public ActionRunnable(int value, PlayerBridge target) {
        // Type 2 falls to the default branch of run(), so this constructor always forwards value
        // to the bridge's player.
        this.type = 2;
        this.value = value;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (this.type) {
            case 0:
                // The final argument 1 is Toast.LENGTH_LONG.
                Toast.makeText((MainActivity) this.target, this.value, 1).show();
                return;
            case 1: {
                PlayerService playerService = (PlayerService) this.target;
                int value = this.value;
                PlayerService.Companion playerCompanion = PlayerService.Companion;
                Intrinsics.checkNotNullParameter(playerService, "this$0");
                // With no playback session nothing happens. Each branch below reads the session
                // again and null-checks it. Values outside 0 to 2 leave the state unchanged: value
                // 5 reaches the bare return after the value == 2 test.
                if (playerService.getPlaybackSession() != null) {
                    // Maps value to a track state: 0 gives 0, 1 gives 2, 2 gives 3.
                    if (value != 0) {
                        if (value != 1) {
                            if (value == 2) {
                                PlaybackController playbackController = playerService.getPlaybackSession();
                                if (playbackController != null) {
                                    long currentTrackId = playerService.currentTrackId;
                                    PlaybackController durationFormatter = (PlaybackController) playbackController;
                                    durationFormatter.updateTrackState(currentTrackId, 3);
                                    return;
                                }
                                return;
                            }
                            return;
                        }
                        PlaybackController playbackController = playerService.getPlaybackSession();
                        if (playbackController != null) {
                            long currentTrackId = playerService.currentTrackId;
                            PlaybackController durationFormatter = (PlaybackController) playbackController;
                            durationFormatter.updateTrackState(currentTrackId, 2);
                            return;
                        }
                        return;
                    }
                    PlaybackController playbackController = playerService.getPlaybackSession();
                    if (playbackController != null) {
                        long currentTrackId = playerService.currentTrackId;
                        PlaybackController durationFormatter = (PlaybackController) playbackController;
                        durationFormatter.updateTrackState(currentTrackId, 0);
                        return;
                    }
                    return;
                }
                return;
            }
            default: {
                int value = this.value;
                PlayerBridge bridge = (PlayerBridge) this.target;
                int defaultState = PlayerBridge.DEFAULT_STATE;
                Intrinsics.checkNotNullParameter(bridge, "this$0");
                AppInfo appInfo = AppInfo.instance;
                boolean debugBuild = AppInfo.isDebugBuild;
                bridge.player.onStateChange(value);
                return;
            }
        }
    }

    public ActionRunnable(ContextWrapper wrapper, int value, int type) {
        this.type = type;
        this.target = wrapper;
        this.value = value;
    }
}
