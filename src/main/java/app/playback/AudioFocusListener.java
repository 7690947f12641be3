/*
 * Forwards audio focus changes to the player service. Each focus change code is handed to a new
 * coroutine, launched in the service's lifecycle scope with the service's coroutine context, so
 * the handling runs in that coroutine rather than inside the callback.
 */
package app.playback;

import android.media.AudioManager;

import com.cydaria.playback.PlayerService;

import kotlin.jvm.internal.Intrinsics;

public final class AudioFocusListener implements AudioManager.OnAudioFocusChangeListener {
    public final PlayerService service;

    public AudioFocusListener(PlayerService service) {
        this.service = service;
    }

    @Override
    public final void onAudioFocusChange(int i) {
        PlayerService playerService = this.service;
        PlayerService.Companion companion = PlayerService.Companion;
        Intrinsics.checkNotNullParameter(playerService, "this$0");
        kotlinx.coroutines.BuildersKt.launch(androidx.lifecycle.LifecycleOwnerKt.getLifecycleScope(playerService), playerService.coroutineScope, kotlinx.coroutines.CoroutineStart.DEFAULT, new AudioFocusChangeContinuation(playerService, i, null));
    }
}
