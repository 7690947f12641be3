/*
 * Keeps the suspended state of the service's initAudioEffects call. Resuming stores the incoming
 * result and re-enters that method with this same object.
 */
package app.playback;

import com.cydaria.playback.PlayerService;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(c = "com.cydaria.playback.PlayerService", f = "PlayerService.kt", l = {1916, 1918, 1920}, m = "activateAudioEffects")
public final class ActivateAudioEffectsContinuation extends ContinuationImpl {
    public PlayerService service;
    public PlayerService serviceRef;
    public Object result;
    public int label;
    public final PlayerService serviceField;

    public ActivateAudioEffectsContinuation(PlayerService playerService, Continuation<? super ActivateAudioEffectsContinuation> continuation) {
        // The caller's continuation is kept as the completion, to be resumed when the method
        // finishes.
        super((Continuation) continuation);
        this.serviceField = playerService;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Setting the sign bit of label flags a resume, so the method reuses this frame instead of
        // allocating a new one.
        this.label |= Integer.MIN_VALUE;
        return this.serviceField.initAudioEffects(this);
    }
}
