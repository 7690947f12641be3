/*
 * Reports playback errors from the media player. It shows a toast naming the current track
 * whenever one is set. It launches a recovery coroutine in the service's lifecycle scope only
 * while the service is not yet initialized.
 */
package app.playback;

import android.media.MediaPlayer;

import com.cydaria.playback.PlayerService;

import app.model.TrackItem;

import kotlin.jvm.internal.Intrinsics;

public final class ErrorListener implements MediaPlayer.OnErrorListener {
    public final PlayerService service;

    public ErrorListener(PlayerService service) {
        this.service = service;
    }

    @Override
    public final boolean onError(MediaPlayer mediaPlayer, int i, int i1) {
        PlayerService playerService = this.service;
        PlayerService.Companion companion = PlayerService.Companion;
        Intrinsics.checkNotNullParameter(playerService, "this$0");
        TrackItem trackItem = playerService.currentTrack;
        if (trackItem != null) {
            playerService.showToast("Can't play track: " + trackItem.displayTitle);
        }
        if (!playerService.isInitialized) {
            kotlinx.coroutines.BuildersKt.launch(androidx.lifecycle.LifecycleOwnerKt.getLifecycleScope(playerService), playerService.coroutineScope, kotlinx.coroutines.CoroutineStart.DEFAULT, new ErrorListenerCoroutine(playerService, null));
        }
        // Returning true tells MediaPlayer the error was handled, so its completion listener is
        // not called for this error.
        return true;
    }
}
