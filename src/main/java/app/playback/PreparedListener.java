/*
 * Once the media player finishes preparing, tells the player service to send a play-state change
 * notice under a fixed action string. It starts no playback itself.
 */
package app.playback;

import android.media.MediaPlayer;

import com.cydaria.playback.PlayerService;

import kotlin.jvm.internal.Intrinsics;

public final class PreparedListener implements MediaPlayer.OnPreparedListener {
    public final PlayerService service;

    public PreparedListener(PlayerService service) {
        this.service = service;
    }

    @Override
    public final void onPrepared(MediaPlayer mediaPlayer) {
        PlayerService playerService = this.service;
        PlayerService.Companion companion = PlayerService.Companion;
        Intrinsics.checkNotNullParameter(playerService, "this$0");
        playerService.notifyChange("com.atp.playstatechanged.not.sticky");
    }
}
