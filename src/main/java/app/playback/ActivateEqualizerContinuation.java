/*
 * Holds the suspended state of the service's initEqualizer call. On resume it records the result
 * and calls initEqualizer again with itself.
 */
package app.playback;

import com.cydaria.playback.PlayerService;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(c = "com.cydaria.playback.PlayerService", f = "PlayerService.kt", l = 1828, m = "activateEqualizer")
public final class ActivateEqualizerContinuation extends ContinuationImpl {
    public PlayerService service;
    public PlayerService serviceRef;
    public Object result;
    public int label;
    public final PlayerService serviceField;

    public ActivateEqualizerContinuation(PlayerService playerService, Continuation<? super ActivateEqualizerContinuation> continuation) {
        // The caller's continuation becomes the completion that receives the final result.
        super((Continuation) continuation);
        this.serviceField = playerService;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit of label marks a resumed frame, so the method continues from its stored
        // state rather than starting over.
        this.label |= Integer.MIN_VALUE;
        return this.serviceField.initEqualizer(this);
    }
}
