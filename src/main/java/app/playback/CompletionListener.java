/*
 * When a track finishes playing, launches the service's completion coroutine in its lifecycle
 * scope, using the service's coroutine context. The callback itself does no work beyond that
 * launch.
 */
package app.playback;

import android.media.MediaPlayer;

import com.cydaria.playback.PlayerService;

import kotlin.jvm.internal.Intrinsics;

public final class CompletionListener implements MediaPlayer.OnCompletionListener {
    public final PlayerService service;

    public CompletionListener(PlayerService service) {
        this.service = service;
    }

    @Override
    public final void onCompletion(MediaPlayer mediaPlayer) {
        PlayerService playerService = this.service;
        PlayerService.Companion companion = PlayerService.Companion;
        Intrinsics.checkNotNullParameter(playerService, "this$0");
        kotlinx.coroutines.BuildersKt.launch(androidx.lifecycle.LifecycleOwnerKt.getLifecycleScope(playerService), playerService.coroutineScope, kotlinx.coroutines.CoroutineStart.DEFAULT, new CompletionCoroutine(playerService, null));
    }
}
