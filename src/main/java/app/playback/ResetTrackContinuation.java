/*
 * Carries the suspended state of the service's resetTrack call. Each resume saves the result and
 * re-enters resetTrack with this frame.
 */
package app.playback;

import com.cydaria.playback.PlayerService;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(c = "com.cydaria.playback.PlayerService", f = "PlayerService.kt", l = {1609, 1610, 1611}, m = "resetTrack")
public final class ResetTrackContinuation extends ContinuationImpl {
    public int label;
    public Object result;
    public PlayerService serviceRef;
    public final PlayerService service;

    public ResetTrackContinuation(PlayerService playerService, Continuation<? super ResetTrackContinuation> continuation) {
        // The caller's continuation is stored as the completion to resume when resetTrack returns.
        super((Continuation) continuation);
        this.service = playerService;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit on label tells resetTrack this is its own frame being resumed.
        this.label |= Integer.MIN_VALUE;
        return this.service.resetTrack(this);
    }
}
